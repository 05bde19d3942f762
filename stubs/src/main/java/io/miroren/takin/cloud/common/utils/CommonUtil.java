package io.miroren.takin.cloud.common.utils;

import java.util.function.Function;

/**
 * Stand-in for the host's common utilities.
 */
public class CommonUtil {

    /**
     * Reads a value from the object, giving the default when the object or the value is null.
     */
    public static <T, R> R getValue(R defaultValue, T object, Function<T, R> getter) {
        R value = object == null ? null : getter.apply(object);
        return value == null ? defaultValue : value;
    }
}
