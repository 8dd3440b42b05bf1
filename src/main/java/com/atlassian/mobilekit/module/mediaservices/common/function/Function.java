package com.atlassian.mobilekit.module.mediaservices.common.function;

/**
 * Lambda target mapping one item to a result. Its noOp field is implicitly static and final, so
 * one shared do-nothing Runnable can be passed where a Runnable is always run, such as
 * ViewUtils.changeVisibility.
 */
@FunctionalInterface
public interface Function<T, R> {
    R apply(T item);

    // Null Object Pattern
    Runnable noOp = () -> {
        // No operation
    };
}
