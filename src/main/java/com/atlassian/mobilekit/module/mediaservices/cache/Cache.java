/*
 * Process-wide facade over two caches. Thumbnails go to ImageCache under keys built from id and
 * size, and MediaFile objects go to MediaFileCache under keys with a "5-" version prefix. Clearing
 * acts on both caches, and lookups answer through listeners that the underlying caches may call
 * later.
 */
package com.atlassian.mobilekit.module.mediaservices.cache;

import android.content.Context;

import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaFile;

public class Cache {

    private static Cache instance;
    private MediaFileCache mediaFileCache;
    private ImageCache imageCache;

    private Cache(Context context) {
        mediaFileCache = new MediaFileCache(context);
        imageCache = new ImageCache(context);
    }

    /**
     * The first caller's Context builds both caches; Context arguments on later calls are ignored.
     */
    public static synchronized Cache getInstance(Context context) {
        if (instance == null) {
            instance = new Cache(context);
        }
        return instance;
    }

    private String getImageKey(String id, int width, int height) {
        // Example: id "abc" at 100 by 50 gives "abc-100-50", while a negative width or height such
        // as -1 gives plain "abc".
        return (width >= 0 && height >= 0) ? id + "-" + width + "-" + height : id;
    }

    // Prefixes the key with the cache format version
    private String getKeyWithCacheVersion(String key) {
        // Example: "abc" becomes "5-abc". Thumbnail keys don't get this prefix.
        return key == null ? null : "5-" + key;
    }

    public void clearCache() {
        clearDiskCache();
        clearMemoryCache();
    }

    public void clearDiskCache() {
        mediaFileCache.clearDiskCache();
        imageCache.clearDiskCache();
    }

    public void clearMemoryCache() {
        mediaFileCache.clearMemoryCache();
        imageCache.clearMemoryCache();
    }

    public void setThumbnail(String id, int width, int height, byte[] data) {
        if (id == null || id.isEmpty() || data == null || data.length == 0) {
            return;
        }
        // Only two size forms are stored. Both -1 stores under the bare id, and both positive
        // stores under the sized key. Any other mix, such as a 0 or a single -1, is dropped.
        if (width != -1 || height != -1) {
            if (width <= 0 || height <= 0) {
                return;
            }
            id = getImageKey(id, width, height);
        }
        imageCache.put(id, data);
    }

    public void getThumbnail(String id, int width, int height, ImageCache.CacheListener listener) {
        if (listener == null) {
            return;
        }
        if (id == null || id.isEmpty()) {
            listener.onResult(null);
            return;
        }
        String imageKey = getImageKey(id, width, height);
        imageCache.get(imageKey, listener);
    }

    public void setMediaFile(MediaFile mediaFile) {
        if (mediaFile == null || mediaFile.getId() == null) {
            return;
        }
        String key = getKeyWithCacheVersion(mediaFile.getId());
        mediaFileCache.put(key, mediaFile);
    }

    public void getMediaFile(String id, MediaFileCache.CacheListener cacheListener) {
        // An empty id returns without calling the listener, whereas getThumbnail reports null.
        if (id == null || id.isEmpty()) {
            return;
        }
        String key = getKeyWithCacheVersion(id);
        mediaFileCache.get(key, cacheListener);
    }
}
