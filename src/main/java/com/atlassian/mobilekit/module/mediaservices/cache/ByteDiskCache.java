/*
 * Stores and loads raw byte arrays in the DiskLruCache inherited from DiskCache, in value slot 0
 * of each entry, with every access held under the shared diskCacheLock. A write keeps the first
 * value stored under a key. A read waits out a restart of the cache and returns null for a miss,
 * an empty entry or an error.
 */
package com.atlassian.mobilekit.module.mediaservices.cache;

import com.atlassian.mobilekit.module.mediaservices.common.util.DebugUtils;
import com.atlassian.mobilekit.module.mediaservices.common.util.FileUtils;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

class ByteDiskCache extends DiskCache {

    public ByteDiskCache(File cacheDirectory, int cacheSize) {
        super(cacheDirectory, cacheSize);
    }

    public void putToDiskCache(String key, byte[] value) {
        // Null keys and null or empty arrays are ignored, so an empty value is never stored.
        if (key == null || value == null || value.length == 0) {
            return;
        }
        synchronized (diskCacheLock) {
            if (diskLruCache == null) {
                return;
            }
            OutputStream os = null;
            try {
                // An existing entry is left as it is: only its snapshot stream is closed. A second
                // put with new bytes for the same key has no effect.
                DiskLruCache.Snapshot shapshot = diskLruCache.get(key);
                if (shapshot != null) {
                    shapshot.getInputStream(0).close();
                } else {
                    // DiskLruCache.edit returns null while another edit of the same key is open,
                    // and then nothing is written.
                    DiskLruCache.Editor editor = diskLruCache.edit(key);
                    if (editor != null) {
                        os = editor.newOutputStream(0);
                        os.write(value);
                        editor.commit();
                        FileUtils.closeQuietly(os);
                    }
                }
            } catch (Exception e) {
                DebugUtils.printExceptionStackTrace(e);
            } finally {
                FileUtils.closeQuietly(os);
            }
        }
    }

    public byte[] getFromDiskCache(String key) {
        if (key == null) {
            return null;
        }
        byte[] bytesToReturn = null;
        synchronized (diskCacheLock) {
            // wait releases the lock until initDiskCache clears diskCacheStarting and calls
            // notifyAll.
            while (diskCacheStarting) {
                try {
                    diskCacheLock.wait();
                } catch (Exception e) {
                    DebugUtils.printExceptionStackTrace(e);
                }
            }
            if (diskLruCache == null) {
                return null;
            }
            InputStream bis = null;
            try {
                DiskLruCache.Snapshot snapshot = diskLruCache.get(key);
                if (snapshot == null) {
                    return null;
                }
                bis = snapshot.getInputStream(0);
                if (bis == null) {
                    return null;
                }
                // The count that available reports for the entry's stream is passed as the
                // expected length.
                bytesToReturn = FileUtils.streamToByteArray(bis, bis.available());
                // An empty entry is reported as a miss, the same as an absent one.
                if (bytesToReturn == null || bytesToReturn.length == 0) {
                    return null;
                }
            } catch (Exception e) {
                DebugUtils.printExceptionStackTrace(e);
                return null;
            } finally {
                FileUtils.closeQuietly(bis);
            }
            return bytesToReturn;
        }
    }
}
