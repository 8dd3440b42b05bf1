/*
 * Declares a single-method callback that consumes one value and returns nothing.
 */
package com.atlassian.mobilekit.module.mediaservices.common.function;

@FunctionalInterface
public interface Consumer<T> {
    void accept(T item);
}
