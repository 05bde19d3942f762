package io.miroren.takin.web.ext.util;

import io.miroren.takin.cloud.common.utils.CloudPluginUtils;
import io.miroren.takin.cloud.ext.content.trace.ContextExt;

/**
 * Stand-in for the host's web plug-in utilities: copies the signed-in user's data into a context.
 */
public class WebPluginUtils {

    public static void fillCloudUserData(ContextExt context) {
        ContextExt current = CloudPluginUtils.getContext();
        if (current != null) {
            context.setUserId(current.getUserId());
            context.setTenantId(current.getTenantId());
        }
    }
}
