package io.miroren.takin.cloud.common.exception;

import io.miroren.takin.parent.exception.entity.ExceptionReadable;

/**
 * Stand-in for the host's cloud error codes: the ones the plug-in raises.
 */
public enum TakinCloudExceptionEnum implements ExceptionReadable {
    COMMON_VERIFY_ERROR("cloud-common-0001", "校验失败"),
    FLOW_ACCOUNT_RECHARGE_VERIFY_ERROR("cloud-account-0001", "充值校验失败"),
    ACCOUNT_QUERY_ERROR("cloud-account-0002", "账户查询失败"),
    REPORT_GET_ERROR("cloud-report-0001", "报告查询失败"),
    REPORT_ALLOCATION_ERROR("cloud-report-0002", "报告分配失败"),
    SCENE_MANAGE_ALLOCATION_ERROR("cloud-scene-0001", "场景分配失败");

    private final String errorCode;
    private final String defaultValue;

    TakinCloudExceptionEnum(String errorCode, String defaultValue) {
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
