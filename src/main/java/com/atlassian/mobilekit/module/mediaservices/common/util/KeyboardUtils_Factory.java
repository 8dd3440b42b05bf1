/*
 * Dagger factory that creates a new KeyboardUtils on each get(). create() returns one shared
 * factory, built lazily on first access through the holder class.
 */
package com.atlassian.mobilekit.module.mediaservices.common.util;

import dagger.internal.Factory;

public final class KeyboardUtils_Factory implements Factory<KeyboardUtils> {
    @Override
    public KeyboardUtils get() {
        return newInstance();
    }

    public static KeyboardUtils_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static KeyboardUtils newInstance() {
        return new KeyboardUtils();
    }

    private static final class InstanceHolder {
        private static final KeyboardUtils_Factory INSTANCE = new KeyboardUtils_Factory();
    }
}
