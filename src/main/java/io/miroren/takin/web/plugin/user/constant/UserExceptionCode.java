/*
 * Error codes of the user plug-in, each pairing a fixed code string with a default message through
 * ExceptionReadable. DATA_PERMISSION_DENY_ERROR, with code web-user-0001, is the only constant.
 */
package io.miroren.takin.web.plugin.user.constant;

import io.miroren.takin.parent.exception.entity.ExceptionReadable;

/**
 * Error codes of the user plug-in.
 */
public enum UserExceptionCode implements ExceptionReadable {
    DATA_PERMISSION_DENY_ERROR("web-user-0001", "数据权限不足");

    private final String errorCode;
    private final String defaultValue;

    UserExceptionCode(String errorCode, String defaultValue) {
        this.errorCode = errorCode;
        this.defaultValue = defaultValue;
    }

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String getDefaultValue() {
        return defaultValue;
    }
}
