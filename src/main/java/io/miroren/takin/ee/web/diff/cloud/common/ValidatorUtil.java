package io.miroren.takin.ee.web.diff.cloud.common;

import io.miroren.takin.cloud.common.exception.TakinCloudException;
import io.miroren.takin.cloud.common.exception.TakinCloudExceptionEnum;

import java.util.Collection;
import java.util.Objects;
import java.util.function.Consumer;

import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Per-thread record of whether any value passed to notNullDo was present.
 */
public class ValidatorUtil {
    private static final ThreadLocal<Boolean> PARAM_NOT_NULL = new ThreadLocal<>();

    /**
     * Runs the action only for a non-null, non-empty string or non-empty collection; the action
     * receives null as its argument.
     */
    public static void notNullDo(Object object, Consumer<?> execution) {
        boolean nonNull = Objects.nonNull(object);
        if (object instanceof String) {
            nonNull = !StringUtils.isEmpty(object);
        }
        if (object instanceof Collection) {
            nonNull = !CollectionUtils.isEmpty((Collection<?>)object);
        }
        if (nonNull) {
            execution.accept(null);
            // The flag is set after the action, so an action that throws leaves it unset.
            PARAM_NOT_NULL.set(Boolean.TRUE);
        }
    }

    /**
     * Returns true when no value passed to notNullDo was present. It clears the flag, so each
     * batch of notNullDo calls must end with exactly one call here, or the flag leaks to the next
     * task on the thread.
     */
    public static Boolean isParamAllNull() {
        try {
            Boolean value = PARAM_NOT_NULL.get();
            return value == null || !value;
        } finally {
            PARAM_NOT_NULL.remove();
        }
    }

    /**
     * Null or empty strings fail; empty collections pass here, unlike in notNullDo.
     */
    public static void notNull(Object object, String message) {
        boolean nonNull = Objects.nonNull(object);
        if (object instanceof String) {
            nonNull = !StringUtils.isEmpty(object);
        }
        if (!nonNull) {
            throw new TakinCloudException(TakinCloudExceptionEnum.COMMON_VERIFY_ERROR, message);
        }
    }
}
