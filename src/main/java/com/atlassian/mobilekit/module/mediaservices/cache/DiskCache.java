/*
 * Base for the disk caches: the constructor opens a DiskLruCache over a directory, and close,
 * flush and clear run as AsyncTasks off the calling thread. diskCacheLock guards diskLruCache and
 * diskCacheStarting, both here and in subclasses, which read and write entries under the same
 * lock. If the directory can't be created or opened, diskLruCache stays null and subclass reads
 * and writes return early.
 */
package com.atlassian.mobilekit.module.mediaservices.cache;

import android.os.AsyncTask;

import com.atlassian.mobilekit.module.mediaservices.common.util.DebugUtils;
import com.atlassian.mobilekit.module.mediaservices.common.util.FileUtils;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;

class DiskCache {
    protected final int cacheSize;
    protected final Object diskCacheLock = new Object();
    /**
     * Stays true until initDiskCache finishes; subclass readers wait on diskCacheLock while it is
     * set.
     */
    protected boolean diskCacheStarting = true;
    protected File cacheDirectory;
    protected DiskLruCache diskLruCache;

    public DiskCache(File directory, int size) {
        cacheDirectory = directory;
        cacheSize = size;
        initDiskCache();
    }


    private void initDiskCache() {
        synchronized (diskCacheLock) {
            // Opens only when there is no open cache, so a repeated call keeps an existing open
            // one.
            if (diskLruCache == null || diskLruCache.isClosed()) {
                if (FileUtils.createDirectories(cacheDirectory)) {
                    try {
                        // App version 1 and one value per entry, which is why subclasses use value
                        // index 0. The size is the byte limit past which least recently used
                        // entries are evicted.
                        diskLruCache = DiskLruCache.open(cacheDirectory, 1, 1, cacheSize);
                    } catch (Exception e) {
                        DebugUtils.printExceptionStackTrace(e);
                        // After a failed open the directory reference is dropped and diskLruCache
                        // remains null.
                        cacheDirectory = null;
                    }
                }
            }
            // The flag is set and waiters are notified even when opening fails, so waiting readers
            // wake and then find no cache.
            diskCacheStarting = false;
            diskCacheLock.notifyAll();
        }
    }

    public void closeDiskCache() {
        DiskCacheTask task = new DiskCacheTask(CacheAction.CLOSE);
        // Returns at once; the close itself runs later on the AsyncTask executor.
        task.execute();
    }

    public void flushDiskCache() {
        DiskCacheTask task = new DiskCacheTask(CacheAction.FLUSH);
        task.execute();
    }

    public void clearDiskCache() {
        DiskCacheTask task = new DiskCacheTask(CacheAction.CLEAR);
        task.execute();
    }

    class DiskCacheTask extends AsyncTask<String, String, String> {

        private CacheAction cacheAction;

        DiskCacheTask(CacheAction cacheAction) {
            this.cacheAction = cacheAction;
        }

        @Override
        protected String doInBackground(String... params) {
            // The switch dispatches to the inner methods of the same names, which do the work
            // under the lock, not back to the outer public methods.
            if (cacheAction == null) {
                return null;
            }
            switch (cacheAction) {
                case CLOSE:
                    closeDiskCache();
                    break;
                case FLUSH:
                    flushDiskCache();
                    break;
                case CLEAR:
                    clearDiskCache();
                    break;
            }
            return null;
        }

        private void closeDiskCache() {
            synchronized (diskCacheLock) {
                if (diskLruCache == null) {
                    return;
                }
                try {
                    if (!diskLruCache.isClosed()) {
                        diskLruCache.close();
                        // Once the cache is closed and nulled, no shown code reopens it, because
                        // clearDiskCache returns early when diskLruCache is null.
                        diskLruCache = null;
                    }
                } catch (Exception e) {
                    DebugUtils.printExceptionStackTrace(e);
                }
            }
        }

        private void flushDiskCache() {
            synchronized (diskCacheLock) {
                if (diskLruCache == null) {
                    return;
                }
                try {
                    diskLruCache.flush();
                } catch (Exception e) {
                    DebugUtils.printExceptionStackTrace(e);
                }
            }
        }

        private void clearDiskCache() {
            synchronized (diskCacheLock) {
                if (diskLruCache == null || diskLruCache.isClosed()) {
                    return;
                }
                // The whole clear happens under one hold of the lock: delete the directory, drop
                // the handle, then let initDiskCache rebuild the directory and open a fresh, empty
                // cache.
                diskCacheStarting = true;
                try {
                    FileUtils.deleteDirectories(cacheDirectory);
                } catch (Exception e) {
                    DebugUtils.printExceptionStackTrace(e);
                }
                diskLruCache = null;
                // initDiskCache takes diskCacheLock again, which works because Java monitors are
                // reentrant, and it resets diskCacheStarting to false.
                initDiskCache();
            }
        }
    }

    enum CacheAction {
        CLOSE, CLEAR, FLUSH;
    }
}
