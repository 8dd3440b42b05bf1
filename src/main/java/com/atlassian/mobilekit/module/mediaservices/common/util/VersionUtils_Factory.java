/*
 * Dagger factory that creates a new VersionUtils on each get(). create() returns one shared
 * factory, built lazily on first access through the holder class.
 */
package com.atlassian.mobilekit.module.mediaservices.common.util;

import dagger.internal.Factory;

public final class VersionUtils_Factory implements Factory<VersionUtils> {
    @Override
    public VersionUtils get() {
        return newInstance();
    }

    public static VersionUtils_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static VersionUtils newInstance() {
        return new VersionUtils();
    }

    private static final class InstanceHolder {
        private static final VersionUtils_Factory INSTANCE = new VersionUtils_Factory();
    }
}
