/*
 * Describes the pressure test inputs used to calculate an asset bill: concurrency, test and
 * ramp-up durations as AssetBillExt.TimeBean values, stepping, average concurrency and scene, plus
 * inherited ContextExt fields.
 */
package io.miroren.takin.ee.web.diff.model.request.asset.calc;

import io.miroren.takin.cloud.ext.content.asset.AssetBillExt;
import io.miroren.takin.cloud.ext.content.trace.ContextExt;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality and hash codes include the inherited ContextExt fields because callSuper is true.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BillRequest extends ContextExt {

    /**
     * 最大并发数
     */
    private Integer concurrenceNum;

    /**
     * 压测时间
     */
    private AssetBillExt.TimeBean pressureTestTime;

    /**
     * 阶梯类型
     */
    private Integer pressureMode;

    /**
     * 爬升时间
     */
    private AssetBillExt.TimeBean increasingTime;

    /**
     * 步长
     */
    private Integer step;

    /**
     * 平均并发
     */
    private BigDecimal avgConcurrent;

    private Integer pressureType;

    /**
     * 压测场景
     */
    private Integer pressureScene;

    /**
     * 声明压测场景为多长时间
     */
    private String pressureTestTimeCost;
}
