package io.miroren.takin.cloud.ext.content.trace;

import lombok.Data;

/**
 * Stand-in for the host's call context: the user and tenant a request runs for.
 */
@Data
public class ContextExt {
    private Long userId;
    private Long tenantId;
}
