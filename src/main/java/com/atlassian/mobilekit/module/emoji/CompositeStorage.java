/*
 * A two-level Storage that writes and deletes in both the memory store and the disk store, and
 * reads from memory first with disk as the fallback. The one-argument constructor pairs a
 * DiskStorage with an InMemoryStorage.
 */
package com.atlassian.mobilekit.module.emoji;

import android.content.Context;

public class CompositeStorage implements Storage {
    private final Storage diskStorage;
    private final Storage memoryStorage;

    public CompositeStorage(Context context) {
        this(new DiskStorage(context), new InMemoryStorage());
    }

    public CompositeStorage(Storage diskStorage, Storage memoryStorage) {
        this.diskStorage = diskStorage;
        this.memoryStorage = memoryStorage;
    }

    @Override
    public void putString(String key, String value) {
        // Writes memory before disk; if the disk write fails, the value stays in memory only.
        memoryStorage.putString(key, value);
        diskStorage.putString(key, value);
    }

    @Override
    public String getString(String key, String defaultValue) {
        // Disk is read only when memory yields null; if both give null, the default is returned.
        String result = memoryStorage.getString(key, defaultValue);
        if (result == null) {
            result = diskStorage.getString(key, defaultValue);
        }
        return result == null ? defaultValue : result;
    }

    @Override
    public void delete(String key) {
        memoryStorage.delete(key);
        diskStorage.delete(key);
    }
}
