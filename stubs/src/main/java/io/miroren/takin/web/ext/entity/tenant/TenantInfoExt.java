package io.miroren.takin.web.ext.entity.tenant;

import lombok.Data;

/**
 * Stand-in for the host's tenant info: only the environment entry that the plug-in builds.
 */
public class TenantInfoExt {

    @Data
    public static class TenantEnv {
        private Long id;
        private String envCode;
        private String envName;
        private String desc;
        private Boolean isDefault;
        private Integer source;
    }
}
