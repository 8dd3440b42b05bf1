/*
 * Helpers for text I/O and cache clearing. Every read, from an asset or a file, goes through
 * readFully, which collects the whole stream in memory and decodes it as UTF-8 only at the end, so
 * a multi-byte character split across two buffer reads stays whole. Writes encode UTF-8 and
 * replace any earlier content. Cache clearing runs on a new thread and posts its callback to the
 * main looper once both folders have been walked.
 */
package com.atlassian.android.common.app.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reading and writing text files and assets (always as UTF-8), and clearing the app's caches.
 */
public final class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    private static final int BUFFER_SIZE = 8192;

    /**
     * Reads a whole asset, for example "editor/template_light.html", as text.
     *
     * @throws IOException when the asset is missing or cannot be read
     */
    public static String getStringFromAsset(AssetManager assets, String path) throws IOException {
        // try-with-resources closes the asset stream even when readFully throws.
        try (InputStream input = assets.open(path)) {
            return readFully(input);
        }
    }

    /**
     * Reads a whole asset of the app as text, or returns null when it is missing or unreadable.
     */
    @Nullable
    public static String getStringFromFile(Context context, String fileName) {
        try {
            // Only an IOException is caught; it is logged and turned into null.
            return getStringFromAsset(context.getAssets(), fileName);
        } catch (IOException e) {
            Sawyer.unsafe.e(TAG, e, "Can't read asset %s", fileName);
            return null;
        }
    }

    /**
     * Replaces the file's content with the text, creating the file if needed. Its folder must
     * exist.
     */
    public static void writeToFile(File file, String text) throws IOException {
        // The false flag truncates instead of appending; a missing folder makes the constructor
        // throw FileNotFoundException, an IOException.
        try (OutputStream output = new FileOutputStream(file, false)) {
            output.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static String readFile(File file) throws IOException {
        try (InputStream input = new FileInputStream(file)) {
            return readFully(input);
        }
    }

    /**
     * Deletes everything inside the internal and the external cache folders, keeping the folders
     * themselves. The work runs on a background thread; onCleared then runs on the main thread.
     */
    public static void clearCacheDirectories(Context context, Runnable onCleared) {
        // The thread keeps the application context when there is one, and falls back to the given
        // context otherwise.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread(() -> {
            deleteContents(appContext.getCacheDir());
            // getExternalCacheDir returns null when external storage is unavailable, and
            // deleteContents then returns at once.
            deleteContents(appContext.getExternalCacheDir());
            // onCleared is posted even when some deletes failed, since failures are only logged.
            new Handler(Looper.getMainLooper()).post(onCleared);
        }, "clear-cache").start();
    }

    private static void deleteContents(@Nullable File directory) {
        if (directory == null) {
            return;
        }
        // listFiles returns null when the path is not a folder or cannot be read, and then nothing
        // is deleted.
        final File[] children = directory.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A folder's contents are emptied first, because File.delete removes only empty
                // folders.
                deleteContents(child);
            }
            if (!child.delete()) {
                Sawyer.unsafe.w(TAG, "Can't delete %s", child.getName());
            }
        }
    }

    private static String readFully(InputStream input) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        while ((read = input.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        // Decoding all the bytes at once avoids splitting a UTF-8 sequence at a buffer boundary.
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private FileUtils() {
        // Unused
    }
}
