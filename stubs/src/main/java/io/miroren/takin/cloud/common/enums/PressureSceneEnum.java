package io.miroren.takin.cloud.common.enums;

import java.util.Arrays;
import java.util.Objects;

/**
 * Stand-in for the host's pressure scene enum: the normal pressure test.
 */
public enum PressureSceneEnum {
    DEFAULT(0);

    private final Integer code;

    PressureSceneEnum(Integer code) {
        this.code = code;
    }

    public static PressureSceneEnum of(Integer code) {
        return Arrays.stream(values()).filter(t -> Objects.equals(t.code, code)).findFirst().orElse(null);
    }
}
