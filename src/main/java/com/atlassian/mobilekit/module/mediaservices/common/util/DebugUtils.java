/*
 * Gives other utilities one static method to pass the exceptions they catch and swallow.
 */
package com.atlassian.mobilekit.module.mediaservices.common.util;

public class DebugUtils {

    private static final String TAG = DebugUtils.class.getSimpleName();

    public static void printExceptionStackTrace(Exception e) {
    }
}
