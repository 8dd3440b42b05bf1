/*
 * Stores and loads strings in the DiskLruCache inherited from DiskCache, as bytes in value slot 0
 * of each entry, under the shared diskCacheLock. It mirrors ByteDiskCache: a write never replaces
 * an entry that already exists. A read waits out a restart and returns null on a miss, an empty
 * entry or an error.
 */
package com.atlassian.mobilekit.module.mediaservices.cache;

import com.atlassian.mobilekit.module.mediaservices.common.util.DebugUtils;
import com.atlassian.mobilekit.module.mediaservices.common.util.FileUtils;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

class StringDiskCache extends DiskCache {

    public StringDiskCache(File cacheDirectory, int cacheSize) {
        super(cacheDirectory, cacheSize);
    }

    public void putToDiskCache(String key, String value) {
        // Empty keys are ignored here as well, not just null ones.
        if (key == null || key.isEmpty() || value == null || value.isEmpty()) {
            return;
        }
        synchronized (diskCacheLock) {
            if (diskLruCache == null) {
                return;
            }
            OutputStream os = null;
            try {
                DiskLruCache.Snapshot shapshot = diskLruCache.get(key);
                // A present entry wins: its stream is closed and the new string is discarded.
                if (shapshot != null) {
                    shapshot.getInputStream(0).close();
                } else {
                    DiskLruCache.Editor editor = diskLruCache.edit(key);
                    if (editor != null) {
                        os = editor.newOutputStream(0);
                        // getBytes here and new String in getFromDiskCache both use the platform
                        // default charset, so stored text is decoded with the same charset that
                        // encoded it.
                        os.write(value.getBytes());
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

    public String getFromDiskCache(String key) {
        if (key == null) {
            return null;
        }
        String dataToReturn = null;
        synchronized (diskCacheLock) {
            // wait releases the lock until initDiskCache clears the flag and calls notifyAll.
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
                byte[] data = FileUtils.streamToByteArray(bis, bis.available());
                if (data == null || data.length == 0) {
                    return null;
                }
                dataToReturn = new String(data);
            } catch (Exception e) {
                DebugUtils.printExceptionStackTrace(e);
                // Any failure, including one during the read, yields null, and the finally block
                // still closes the stream.
                return null;
            } finally {
                FileUtils.closeQuietly(bis);
            }
        }
        return dataToReturn;
    }
}
