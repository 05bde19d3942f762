package io.miroren.takin.parent.exception.entity;

/**
 * Stand-in for the host's error-code contract: an error code with its default message.
 */
public interface ExceptionReadable {
    String getErrorCode();

    String getDefaultValue();
}
