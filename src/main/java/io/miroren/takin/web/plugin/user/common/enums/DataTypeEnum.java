package io.miroren.takin.web.plugin.user.common.enums;

/**
 * Data scope codes beside the department levels: SELF is the user's own data only.
 */
public enum DataTypeEnum {
    /**
     * Department levels start at 1, so code 0 cannot clash with a level.
     */
    SELF(0);

    private final Integer code;

    DataTypeEnum(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
