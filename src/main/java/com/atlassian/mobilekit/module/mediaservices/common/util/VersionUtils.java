/*
 * Compares the device's API level, Build.VERSION.SDK_INT, with a given level. On API 30, for
 * example, isAtLeast(30) and isAtMost(30) are true, while isGreaterThan(30) is false.
 */
package com.atlassian.mobilekit.module.mediaservices.common.util;

import android.os.Build;

import javax.inject.Inject;

public class VersionUtils {

    @Inject
    public VersionUtils() {
    }

    public boolean isAtLeast(int version) {
        return Build.VERSION.SDK_INT >= version;
    }

    public boolean isAtMost(int version) {
        return Build.VERSION.SDK_INT <= version;
    }

    public boolean isLessThan(int version) {
        return Build.VERSION.SDK_INT < version;
    }

    public boolean isGreaterThan(int version) {
        return Build.VERSION.SDK_INT > version;
    }
}
