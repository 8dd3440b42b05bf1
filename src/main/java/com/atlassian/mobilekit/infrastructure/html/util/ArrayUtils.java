/*
 * Joins two arrays of the same element type into a new array; if either is null, the other is
 * returned as is, and two nulls give null.
 */
package com.atlassian.mobilekit.infrastructure.html.util;

import java.util.Arrays;

public class ArrayUtils {

    public static <T> T[] concat(T[] first, T[] second) {

        if (first == null) {
            return second == null ? null : second;
        }

        if (second == null) {
            return first;
        }

        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
