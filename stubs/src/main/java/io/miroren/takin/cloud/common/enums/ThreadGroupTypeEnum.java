package io.miroren.takin.cloud.common.enums;

import java.util.Arrays;
import java.util.Objects;

/**
 * Stand-in for the host's thread group type enum: concurrency, TPS or customized.
 */
public enum ThreadGroupTypeEnum {
    CONCURRENCY(0),
    TPS(1),
    CUSTOMIZE(2);

    private final Integer code;

    ThreadGroupTypeEnum(Integer code) {
        this.code = code;
    }

    public static ThreadGroupTypeEnum value(Integer code) {
        return Arrays.stream(values()).filter(t -> Objects.equals(t.code, code)).findFirst().orElse(null);
    }
}
