package io.miroren.takin.cloud.common.enums;

import java.util.Arrays;
import java.util.Objects;

/**
 * Stand-in for the host's pressure mode enum: fixed, linear ramp-up or stairs.
 */
public enum PressureModeEnum {
    FIXED(1),
    LINEAR(2),
    STAIR(3);

    private final Integer code;

    PressureModeEnum(Integer code) {
        this.code = code;
    }

    public static PressureModeEnum value(Integer code) {
        return Arrays.stream(values()).filter(t -> Objects.equals(t.code, code)).findFirst().orElse(null);
    }
}
