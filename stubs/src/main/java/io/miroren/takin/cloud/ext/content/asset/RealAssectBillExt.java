package io.miroren.takin.cloud.ext.content.asset;

import java.math.BigDecimal;

import lombok.Data;

/**
 * Stand-in for the host's bill of a finished pressure test: average threads over the time in
 * seconds.
 */
@Data
public class RealAssectBillExt {
    private BigDecimal avgThreadNum;
    private Long time;
}
