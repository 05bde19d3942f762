/*
 * Abstract base that gives subclasses fillCloudData, which passes the trace context to
 * WebPluginUtils.fillCloudUserData.
 */
package io.miroren.takin.ee.web.diff.cloud.common;

import io.miroren.takin.cloud.ext.content.trace.ContextExt;
import io.miroren.takin.web.ext.util.WebPluginUtils;

public abstract class EeCloudCommonApiImpl {
    public void fillCloudData(ContextExt traceContext) {
        WebPluginUtils.fillCloudUserData(traceContext);
    }
}
