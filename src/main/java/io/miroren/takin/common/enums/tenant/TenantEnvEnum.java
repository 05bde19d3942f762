/*
 * Defines the test and prod environments. When the class loads, it builds one
 * TenantInfoExt.TenantEnv per constant, keyed by env code, which getEnvs and getEnvByCode then
 * serve.
 */
package io.miroren.takin.common.enums.tenant;

import com.google.common.collect.Lists;

import io.miroren.takin.web.ext.entity.tenant.TenantInfoExt;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public enum TenantEnvEnum {
    TEST(-1L, "test", "测试环境", "", Boolean.TRUE),
    PROD(-2L, "prod", "生产环境", "当前环境为生产环境，请谨慎操作",
        Boolean.FALSE);

    private Long id;
    private String envCode;
    private String envName;
    private String desc;
    private Boolean isDefault;

    public static List<TenantInfoExt.TenantEnv> getEnvs() {
        // The list is new on each call, but its elements are the cached TenantEnv objects, so a
        // caller that changes one alters later results. Order follows the map, not declaration
        // order.
        return Lists.newArrayList(tenantEnvMap.values());
    }

    private static Map<String, TenantInfoExt.TenantEnv> tenantEnvMap;

    static {
        // Keys are the env codes as declared, all lowercase, which getEnvByCode relies on. Two
        // constants with the same code would make toMap throw IllegalStateException during class
        // initialization.
        tenantEnvMap = Arrays.stream(TenantEnvEnum.values()).collect(Collectors.toMap(TenantEnvEnum::getEnvCode, env -> {
            TenantInfoExt.TenantEnv tenantEnv = new TenantInfoExt.TenantEnv();
            tenantEnv.setId(env.getId());
            tenantEnv.setEnvCode(env.getEnvCode());
            tenantEnv.setEnvName(env.getEnvName());
            tenantEnv.setDesc(env.getDesc());
            tenantEnv.setIsDefault(env.getIsDefault());
            tenantEnv.setSource(0);

            return tenantEnv;
        }));
    }

    public static TenantInfoExt.TenantEnv getEnvByCode(String envCode) {
        if (StringUtils.isNoneBlank(envCode)) {
            // The input is trimmed and lowercased before lookup, so " PROD " finds the prod entry.
            // Blank or null input returns null, and so does an unknown code.
            return tenantEnvMap.get(envCode.trim().toLowerCase());
        }
        return null;
    }

    TenantEnvEnum(Long id, String envCode, String envName, String desc, Boolean isDefault) {
        this.id = id;
        this.envCode = envCode;
        this.envName = envName;
        this.desc = desc;
        this.isDefault = isDefault;
    }

    public Long getId() {
        return id;
    }

    public String getEnvCode() {
        return envCode;
    }

    public String getEnvName() {
        return envName;
    }

    public String getDesc() {
        return desc;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }
}
