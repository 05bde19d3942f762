package io.miroren.takin.cloud.common.utils;

/**
 * Stand-in for the host's number utilities.
 */
public class NumberUtil {

    /**
     * The first number over the second.
     */
    public static double getRate(Number numerator, Number denominator) {
        return numerator.doubleValue() / denominator.doubleValue();
    }
}
