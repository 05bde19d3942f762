package io.miroren.takin.cloud.ext.content.asset;

import lombok.Data;

/**
 * Stand-in for the host's bill of an estimated pressure test.
 */
@Data
public class AssetBillExt {
    private Integer concurrenceNum;
    private Integer ipNum;
    private TimeBean pressureTestTime;
    private Integer pressureMode;
    private TimeBean increasingTime;
    private Integer step;
    private Integer pressureType;
    private Integer pressureScene;

    /**
     * A time with its unit text, such as 90 and "m".
     */
    @Data
    public static class TimeBean {
        private Long time;
        private String unit;
    }
}
