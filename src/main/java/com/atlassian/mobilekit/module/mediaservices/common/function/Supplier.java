/*
 * Declares a single-method source that produces a value of type T on demand.
 */
package com.atlassian.mobilekit.module.mediaservices.common.function;

@FunctionalInterface
public interface Supplier<T> {
    T get();
}
