/*
 * Carries the page number, page size and optional filter criteria for a paged asset balance query,
 * plus the context fields inherited from ContextExt.
 */
package io.miroren.takin.ee.web.diff.model.request.asset.balance;

import io.miroren.takin.cloud.ext.content.trace.ContextExt;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok generates accessors, toString, equals and hashCode, and because callSuper is true, equals
 * and hashCode also compare the inherited ContextExt fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class QueryListRequest extends ContextExt {

    @NotNull
    @ApiModelProperty("分页页码")
    private int current;
    @NotNull
    @ApiModelProperty("分页容量")
    private int pageSize;
    /**
     * Boxed Long identifiers, so they can be left null.
     */
    private Long customId;
    private Long bookId;
    /**
     * 流量类型
     */
    @ApiModelProperty("流量类型 1=压测报告 2=业务活动流量验证 3=脚本调试 4=巡检场景")
    private Integer assetType;
    /**
     * 开始时间
     */
    @ApiModelProperty("开始时间")
    private String updateStartTime;
    /**
     * 结束时间
     */
    @ApiModelProperty("结束时间")
    private String updateEndTime;
    /**
     * 是否接口携载
     */
    private Integer isExportInterface;

    /**
     * userId
     */
    private String userIdStr;

    /**
     * userList
     */
    private List<Long> userIds;
}
