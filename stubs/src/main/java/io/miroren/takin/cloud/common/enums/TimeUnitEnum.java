package io.miroren.takin.cloud.common.enums;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the host's time unit enum: maps a unit text to a {@link TimeUnit}.
 */
public enum TimeUnitEnum {
    MS("ms", TimeUnit.MILLISECONDS),
    S("s", TimeUnit.SECONDS),
    M("m", TimeUnit.MINUTES),
    H("h", TimeUnit.HOURS),
    D("d", TimeUnit.DAYS);

    private final String value;
    private final TimeUnit unit;

    TimeUnitEnum(String value, TimeUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    public static TimeUnitEnum value(String value) {
        return Arrays.stream(values()).filter(t -> t.value.equalsIgnoreCase(value)).findFirst().orElse(null);
    }

    public TimeUnit getUnit() {
        return unit;
    }
}
