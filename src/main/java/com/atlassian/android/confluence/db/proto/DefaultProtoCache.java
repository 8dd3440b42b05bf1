/*
 * Keeps serialized messages as files, one per key, in a directory per user under a versioned root.
 * setUser picks the directory. get and put resolve the entry file only when they are subscribed,
 * so setUser must run before subscription, not merely before the call. put writes a temporary file
 * and renames it over the entry, and get streams the file to the caller's reader.
 */
package com.atlassian.android.confluence.db.proto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import rx.Observable;
import rx.functions.Func1;

/**
 * {@link ProtoCache} kept as one file per entry under
 * {@code <cacheDir>/proto-<version>/<user>/<key>}. Raising the version leaves older entries unread,
 * so a change of message format starts from an empty cache.
 */
public class DefaultProtoCache implements ProtoCache {

    private final File root;
    /**
     * Volatile, so a user set on one thread is seen by get and put running on other threads.
     */
    private volatile File userDir;

    public DefaultProtoCache(File cacheDir, int version) {
        this.root = new File(cacheDir, "proto-" + version);
    }

    @Override
    public void setUser(String uniqueUserId) {
        // User ids hold characters such as '/' and ':', so they are encoded into one file name.
        userDir = new File(root, fileName(uniqueUserId));
    }

    @Override
    public <T> Observable<T> get(String key, Func1<InputStream, T> reader) {
        // Deferred, so the user directory is read at subscription and each subscription reads the
        // file again.
        return Observable.defer(() -> {
            final File file;
            try {
                file = entryFile(key);
            } catch (CacheNotInitialisedException e) {
                return Observable.error(e);
            }
            // A missing entry completes empty, not with an error.
            if (!file.isFile()) {
                return Observable.empty();
            }
            // The stream closes as soon as reader returns, so reader must consume it fully and
            // must not return anything that reads from it later.
            try (InputStream inputStream = new FileInputStream(file)) {
                return Observable.just(reader.call(inputStream));
            } catch (IOException e) {
                return Observable.error(e);
            }
        });
    }

    @Override
    public Observable<Boolean> put(String key, byte[] data) {
        return Observable.fromCallable(() -> {
            final File file = entryFile(key);
            final File dir = file.getParentFile();
            // The second isDirectory check covers another writer creating the directory between
            // the first check and mkdirs.
            if (!dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
                throw new IOException("Cannot create cache directory " + dir);
            }
            // Written beside the entry and then renamed over it, so a reader never sees a
            // half-written entry.
            final File temp = File.createTempFile("tmp-" + file.getName(), ".tmp", dir);
            try (FileOutputStream outputStream = new FileOutputStream(temp)) {
                outputStream.write(data);
            }
            if (!temp.renameTo(file)) {
                temp.delete();
                throw new IOException("Cannot write cache entry " + file);
            }
            return true;
        });
    }

    private File entryFile(String key) {
        final File dir = userDir;
        if (dir == null) {
            throw new CacheNotInitialisedException();
        }
        return new File(dir, fileName(key));
    }

    /**
     * URLEncoder turns '/' into %2F, so a key such as "a/b" names the single file "a%2Fb" inside
     * the user directory. Every Java platform supports UTF-8, so the catch does not run in
     * practice.
     */
    private static String fileName(String name) {
        try {
            return URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
