/*
 * Holds the default tenant admin user name and the separator placed between tenant and user.
 */
package io.miroren.takin.common.constant.tenant;

public interface TenantUserConstant {
    /**
     * 默认租户用户名称
     */
    String TENANT_ADMIN_NAME = "admin";

    /**
     * 租户与用户分隔符
     */
    String TENANT_ADMIN_NAME_SYMBOL = "@";
}
