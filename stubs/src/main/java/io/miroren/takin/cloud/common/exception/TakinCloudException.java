package io.miroren.takin.cloud.common.exception;

import io.miroren.takin.parent.exception.entity.ExceptionReadable;

/**
 * Stand-in for the host's cloud exception: a runtime error carrying its error code.
 */
public class TakinCloudException extends RuntimeException {
    private final ExceptionReadable ex;

    public TakinCloudException(TakinCloudExceptionEnum ex, String message) {
        super(message);
        this.ex = ex;
    }

    public ExceptionReadable getEx() {
        return ex;
    }
}
