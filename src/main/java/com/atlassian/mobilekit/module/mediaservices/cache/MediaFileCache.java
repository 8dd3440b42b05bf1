/*
 * Two-level cache for MediaFile objects: an in-memory LruCache backed by a StringDiskCache that
 * holds each file as JSON. put stores in memory at once, then serializes and writes to disk in a
 * PutTask. get answers from memory, or starts a GetTask that reads and parses the JSON in the
 * background, refills memory and calls the listener from onPostExecute.
 */
package com.atlassian.mobilekit.module.mediaservices.cache;

import android.content.Context;
import android.os.AsyncTask;
import android.util.LruCache;

import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaFile;
import com.atlassian.mobilekit.module.mediaservices.apiclient.util.MediaFileUtils;
import com.atlassian.mobilekit.module.mediaservices.common.util.FileUtils;

import java.io.File;

public class MediaFileCache {

    private LruCache<String, MediaFile> lruCache;
    private StringDiskCache stringDiskCache;

    private final int DISK_CACHE_SIZE = 1024 * 1024 * 25;
    /**
     * This LruCache has no sizeOf override, so each entry counts as 1 and the limit is 10,485,760
     * entries rather than bytes. The disk limit above is in bytes: 26,214,400.
     */
    private final int MEMORY_CACHE_SIZE = 1024 * 1024 * 10;

    public MediaFileCache(Context context) {
        File diskCacheDirectory = new File(FileUtils.getMountedCacheDirectory(context), "com.atlassian.media.cache.file");

        lruCache = new LruCache<>(MEMORY_CACHE_SIZE);
        stringDiskCache = new StringDiskCache(diskCacheDirectory, DISK_CACHE_SIZE);
    }

    public void clearMemoryCache() {
        lruCache.evictAll();
    }

    public void clearDiskCache() {
        stringDiskCache.clearDiskCache();
    }

    public void put(String key, MediaFile mediaFile) {
        if (key == null || mediaFile == null) {
            return;
        }
        lruCache.put(key, mediaFile);
        // execute runs the writes one after another on AsyncTask's serial executor.
        PutTask putTask = new PutTask(key, mediaFile);
        putTask.execute();
    }

    public void get(String key, CacheListener cacheListener) {
        if (cacheListener == null) {
            return;
        }
        if (key == null) {
            cacheListener.onResult(null);
            return;
        }
        MediaFile mediaFile = lruCache.get(key);
        if (mediaFile != null) {
            cacheListener.onResult(mediaFile);
        } else {
            GetTask getTask = new GetTask(key, cacheListener);
            // Reads go to the thread pool executor, so they can run in parallel and aren't queued
            // behind pending writes on the serial executor.
            getTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private class PutTask extends AsyncTask<String, String, String> {

        private final String key;
        private final MediaFile mediaFile;

        private PutTask(String key, MediaFile mediaFile) {
            this.key = key;
            this.mediaFile = mediaFile;
        }

        @Override
        protected String doInBackground(String... params) {
            String json = MediaFileUtils.mediaFileToJson(mediaFile);
            // A null or empty JSON string isn't stored, which leaves any earlier disk entry as it
            // was.
            if (json != null && !json.isEmpty()) {
                stringDiskCache.putToDiskCache(key, json);
            }
            return null;
        }
    }

    private class GetTask extends AsyncTask<String, String, MediaFile> {

        private final String key;
        private final CacheListener cacheListener;

        private GetTask(String key, CacheListener cacheListener) {
            this.key = key;
            this.cacheListener = cacheListener;
        }

        @Override
        protected MediaFile doInBackground(String... params) {
            // The disk read can block on diskCacheLock inside StringDiskCache; here it runs on a
            // background thread.
            String json = stringDiskCache.getFromDiskCache(key);
            if (json != null && !json.isEmpty()) {
                MediaFile mediaFile = MediaFileUtils.mediaFileFromJson(json);
                return mediaFile;
            }
            return null;
        }

        @Override
        protected void onPostExecute(MediaFile mediaFile) {
            // onPostExecute runs on the main thread, so the memory refill and the listener call
            // happen there. A null result still reaches the listener.
            super.onPostExecute(mediaFile);
            if (mediaFile != null) {
                lruCache.put(key, mediaFile);
            }
            cacheListener.onResult(mediaFile);
        }
    }

    public interface CacheListener {
        void onResult(MediaFile mediaFile);
    }
}
