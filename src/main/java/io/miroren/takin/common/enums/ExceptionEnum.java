/*
 * Lists error codes for parameter, database and empty-result failures. Each code is paired with a
 * default Chinese message, which ExceptionReadable callers read through the two getters.
 */
package io.miroren.takin.common.enums;

import io.miroren.takin.parent.exception.entity.ExceptionReadable;

public enum ExceptionEnum implements ExceptionReadable {
    /**
     * 参数错误
     */
    PARAMTERS_ERROR("cloud-ee-001-s0001", "参数错误"),
    DB_ERROR("cloud-ee-001-s0002", "数据库操作失败"),
    NO_RESULT("cloud-ee-001-s0003", "结果为空");

    /**
     * Set once by the constructor; the three constants use distinct codes.
     */
    private final String errorCode;
    private final String defaultValue;

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String getDefaultValue() {
        return defaultValue;
    }

    ExceptionEnum(String errorCode, String defaultValue) {
        this.errorCode = errorCode;
        this.defaultValue = defaultValue;
    }

}
