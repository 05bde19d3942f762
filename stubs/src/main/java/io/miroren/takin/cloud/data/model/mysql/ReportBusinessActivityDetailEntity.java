package io.miroren.takin.cloud.data.model.mysql;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.math.BigDecimal;

import lombok.Data;

/**
 * Stand-in for the host's row of one business activity's figures in a report.
 */
@Data
@TableName("t_report_business_activity_detail")
public class ReportBusinessActivityDetailEntity {
    @TableId(type = IdType.AUTO)
    private Long id;
    private Long reportId;
    private Long businessActivityId;
    private String businessActivityName;
    private Long totalRequest;
    private BigDecimal successRate;
    private BigDecimal avgRt;
    private BigDecimal avgTps;
}
