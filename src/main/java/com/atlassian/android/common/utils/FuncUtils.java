/*
 * Supplies an Rx Func1 that lets only non-null items through when used as a filter; the function
 * holds no state.
 */
package com.atlassian.android.common.utils;

import rx.functions.Func1;

/**
 * Ready-made Rx functions.
 */
public final class FuncUtils {

    /**
     * A filter predicate that drops null items: it is true only for non-null values, so
     * {@code observable.filter(FuncUtils.ifNull())} lets every non-null item through.
     */
    public static <T> Func1<T, Boolean> ifNull() {
        return item -> item != null;
    }

    private FuncUtils() {
        // Unused
    }
}
