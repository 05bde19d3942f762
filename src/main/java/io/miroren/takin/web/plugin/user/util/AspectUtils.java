package io.miroren.takin.web.plugin.user.util;

import io.miroren.takin.common.beans.annotation.ActionTypeEnum;
import io.miroren.takin.common.beans.annotation.ModuleCode;
import io.miroren.takin.common.constant.tenant.TenantUserConstant;
import io.miroren.takin.web.plugin.user.context.TakinWebRestContext;
import io.miroren.takin.web.plugin.user.entity.old.User;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.method.HandlerMethod;

/**
 * Helpers of the permission interceptors.
 */
public class AspectUtils {

    public static User getCurrentLoginUser() {
        // Null when no user is bound to this thread.
        return TakinWebRestContext.getUser();
    }

    /**
     * The tenant admin is named "admin", or "admin@" and a tenant key.
     */
    public static boolean isAdmin(User user) {
        String name = user.getName();
        // startsWith returns false for a null name rather than throwing; a null user throws.
        return TenantUserConstant.TENANT_ADMIN_NAME.equals(name) || StringUtils.startsWith(name,
            TenantUserConstant.TENANT_ADMIN_NAME + TenantUserConstant.TENANT_ADMIN_NAME_SYMBOL);
    }

    /**
     * The module code that the handler method declares, or null.
     */
    public static String parseModuleCode(Object handler) {
        // Handlers other than controller methods carry no annotation to read, so they give null.
        if (handler instanceof HandlerMethod) {
            ModuleCode moduleCode = ((HandlerMethod)handler).getMethodAnnotation(ModuleCode.class);
            return moduleCode == null ? null : moduleCode.value();
        }
        return null;
    }

    /**
     * The key of a module's action in the user's permission data, e.g. "appManage_query".
     */
    public static String getModuleKey(String moduleCode, ActionTypeEnum actionType) {
        return moduleCode + "_" + actionType.getCode();
    }
}
