/*
 * Codes for what a balance row records: RECHARGE is code 1 and SETTLE is code 2, each with a
 * display name. getByCode scans the constants and returns null for any code that no constant has,
 * null included.
 */
package io.miroren.takin.ee.web.diff.cloud.constant;

import java.util.Arrays;
import java.util.Objects;

/**
 * What a balance row records, stored as its code in the scene_code column.
 */
public enum BalanceSceneCodeEnum {
    RECHARGE(1, "充值"),
    SETTLE(2, "结算");

    private final Integer code;
    private final String name;

    BalanceSceneCodeEnum(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public static BalanceSceneCodeEnum getByCode(Integer code) {
        return Arrays.stream(values()).filter(t -> Objects.equals(t.code, code)).findFirst().orElse(null);
    }

    public Integer getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
