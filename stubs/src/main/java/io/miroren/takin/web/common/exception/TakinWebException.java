package io.miroren.takin.web.common.exception;

import io.miroren.takin.parent.exception.entity.ExceptionReadable;

/**
 * Stand-in for the host's web exception: a runtime error carrying its error code.
 */
public class TakinWebException extends RuntimeException {
    private final ExceptionReadable ex;

    public TakinWebException(ExceptionReadable ex, String message) {
        super(message);
        this.ex = ex;
    }

    public ExceptionReadable getEx() {
        return ex;
    }
}
