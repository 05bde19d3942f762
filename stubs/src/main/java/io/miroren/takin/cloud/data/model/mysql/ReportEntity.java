package io.miroren.takin.cloud.data.model.mysql;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * Stand-in for the host's pressure test report row.
 */
@Data
@TableName("t_report")
public class ReportEntity {
    @TableId(type = IdType.AUTO)
    private Long id;
    private Long sceneId;
    private String sceneName;
    private Date startTime;
    private Date endTime;
    private Long totalRequest;
    private BigDecimal avgSuccessRate;
    private BigDecimal avgRt;
    private BigDecimal avgTps;
    private Long userId;
    /**
     * The error messages of the report, as a JSON array.
     */
    private String features;
}
