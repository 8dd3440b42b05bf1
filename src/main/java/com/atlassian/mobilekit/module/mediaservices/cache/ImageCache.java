/*
 * Two-level cache for image bytes, with an in-memory LruCache in front of a ByteDiskCache. put
 * fills memory at once and writes to disk on the RxJava io scheduler. get answers from memory when
 * it can. Otherwise it reads disk on io, puts any hit back into memory and calls the listener on
 * the Android main thread.
 */
package com.atlassian.mobilekit.module.mediaservices.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.LruCache;

import com.atlassian.mobilekit.module.mediaservices.common.util.FileUtils;

import java.io.File;

import rx.Completable;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("RxLeakedSubscription")
public class ImageCache {

    private ByteDiskCache mByteDiskCache;
    private LruCache<String, byte[]> mlruCache;

    /**
     * The disk limit is 75 MiB of bytes. The memory cache sizes each entry by its byte length,
     * so it is capped at 25 MiB of bytes.
     */
    private final int DISK_CACHE_SIZE = 1024 * 1024 * 75;
    private final int MEMORY_CACHE_SIZE = 1024 * 1024 * 25;

    public ImageCache(Context context) {
        File diskCacheDirectory = new File(FileUtils.getMountedCacheDirectory(context), "com.atlassian.media.cache.image");

        mlruCache = new LruCache<String, byte[]>(MEMORY_CACHE_SIZE) {
            @Override
            protected int sizeOf(String key, byte[] value) {
                // Sizing by length makes MEMORY_CACHE_SIZE a byte budget of 25 * 1024 * 1024 =
                // 26,214,400 bytes across all entries.
                return value.length;
            }
        };
        mByteDiskCache = new ByteDiskCache(diskCacheDirectory, DISK_CACHE_SIZE);
    }

    public void clearMemoryCache() {
        mlruCache.evictAll();
    }

    public void clearDiskCache() {
        mByteDiskCache.clearDiskCache();
    }

    public void put(String key, byte[] data) {
        if (key != null && data != null && data.length != 0) {
            mlruCache.put(key, data);
            // The disk write is fire and forget: errors are only printed. Disk keeps the first
            // bytes stored per key, while memory holds the newest.
            putInIoThread(key, data).subscribe(() -> {
            }, Throwable::printStackTrace);
        }
    }

    public void get(String key, CacheListener listener) {

        if (listener == null) {
            return;
        }

        if (key == null) {
            listener.onResult(null);
            return;
        }

        byte[] cachedData = mlruCache.get(key);

        // A memory hit calls the listener synchronously on the calling thread; a miss calls it
        // later on the main thread.
        if (cachedData != null && cachedData.length > 0) {
            listener.onResult(cachedData);
        } else {
            getInIoThread(key).observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {

                if (data != null) {
                    mlruCache.put(key, data);
                }

                // On a disk miss the listener is called with null. On an error only the stack
                // trace is printed and the listener is never called.
                listener.onResult(data);

            }, Throwable::printStackTrace);
        }
    }

    private Single<byte[]> getInIoThread(String key) {
        return Single.fromCallable(() -> mByteDiskCache.getFromDiskCache(key))
                .doOnError(Throwable::printStackTrace)
                .subscribeOn(Schedulers.io());
    }

    private Completable putInIoThread(String key, byte[] data) {
        return Completable.fromAction(() -> mByteDiskCache.putToDiskCache(key, data))
                .doOnError(Throwable::printStackTrace)
                .subscribeOn(Schedulers.io());
    }

    public interface CacheListener {
        void onResult(byte[] data);
    }
}
