package io.miroren.takin.cloud.ext.content.enums;

import java.util.Arrays;
import java.util.Objects;

/**
 * Stand-in for the host's asset types, the sources of a balance row.
 */
public enum AssetTypeEnum {
    PRESSURE_REPORT(1, "压测报告"),
    BUSINESS_ACTIVITY_FLOW_VERIFY(2, "业务活动流量验证"),
    SCRIPT_DEBUG(3, "脚本调试"),
    INSPECTION_SCENE(4, "巡检场景");

    private final Integer code;
    private final String name;

    AssetTypeEnum(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public static AssetTypeEnum getByCode(Integer code) {
        return Arrays.stream(values()).filter(t -> Objects.equals(t.code, code)).findFirst().orElse(null);
    }

    public String getName() {
        return name;
    }
}
