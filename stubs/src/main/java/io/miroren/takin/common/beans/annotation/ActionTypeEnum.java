package io.miroren.takin.common.beans.annotation;

/**
 * Stand-in for the host's action types that a data permission is granted for.
 */
public enum ActionTypeEnum {
    QUERY("query"),
    UPDATE("update"),
    DELETE("delete"),
    ENABLE_DISABLE("enable_disable"),
    START_STOP("start_stop"),
    DOWNLOAD("download");

    private final String code;

    ActionTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
