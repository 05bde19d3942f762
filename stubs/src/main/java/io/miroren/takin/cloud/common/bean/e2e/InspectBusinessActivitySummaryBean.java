package io.miroren.takin.cloud.common.bean.e2e;

import java.math.BigDecimal;

import lombok.Data;

/**
 * Stand-in for the host's summary of one business activity in an inspection report.
 */
@Data
public class InspectBusinessActivitySummaryBean {
    private Long businessActivityId;
    private String businessActivityName;
    private Long totalRequest;
    private BigDecimal successRate;
    private BigDecimal avgRt;
    private BigDecimal avgTps;
}
