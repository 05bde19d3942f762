package io.miroren.takin.cloud.common.utils;

import io.miroren.takin.cloud.ext.content.trace.ContextExt;

/**
 * Stand-in for the host's current context: the user, tenant and env that the host set for the
 * call on this thread.
 */
public class CloudPluginUtils {
    private static final ThreadLocal<ContextExt> CONTEXT = new ThreadLocal<>();

    public static ContextExt getContext() {
        return CONTEXT.get();
    }

    public static void setContext(ContextExt context) {
        CONTEXT.set(context);
    }

    public static void clearContext() {
        CONTEXT.remove();
    }
}
