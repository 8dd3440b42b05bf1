/*
 * Dagger factory that creates a new NotificationUtils on each get() through its no-argument
 * constructor. create() returns one shared factory, built lazily through the holder class.
 */
package com.atlassian.mobilekit.module.mediaservices.common.util;

import dagger.internal.Factory;

public final class NotificationUtils_Factory implements Factory<NotificationUtils> {
    @Override
    public NotificationUtils get() {
        return newInstance();
    }

    public static NotificationUtils_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static NotificationUtils newInstance() {
        return new NotificationUtils();
    }

    private static final class InstanceHolder {
        private static final NotificationUtils_Factory INSTANCE = new NotificationUtils_Factory();
    }
}
