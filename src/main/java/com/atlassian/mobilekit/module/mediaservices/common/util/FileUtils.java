/*
 * Static helpers for file names, stream copying and java.io.File operations. writeStreamToFile
 * opens the destination and hands the byte copy to copyStreams, which reports percentage progress
 * through CopyListener; it then reports completion and closes both streams. Several helpers return
 * false for a null or missing file instead of throwing. Close failures are passed to DebugUtils
 * and never propagated.
 */
package com.atlassian.mobilekit.module.mediaservices.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class FileUtils {

    public interface CopyListener {
        void onCopyProgress(int percent);

        void onCopyFailed(Exception e);

        void onCopyCompleted(File destinationFile);
    }

    /**
     * Returns the text from the last dot onward, lowercased with English rules, e.g.
     * "Report.Final.PDF" gives ".pdf". A name with no dot gives the empty string, and a null name
     * throws NullPointerException.
     */
    public static String getExtension(String fileName) {
        final int i = fileName.lastIndexOf('.');
        String extension = "";
        if (i != -1) {
            extension = fileName.substring(i);
        }
        return extension.toLowerCase(Locale.ENGLISH);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ioe) {
                DebugUtils.printExceptionStackTrace(ioe);
            }
        }
    }

    /**
     * Creating the FileOutputStream creates or truncates destinationFile. onCopyCompleted fires
     * after all bytes are written but before either stream is closed.
     */
    public static File writeStreamToFile(InputStream inputStream, int contentLength, File destinationFile, CopyListener copyInterface) throws Exception {
        FileOutputStream fileOutputStream = new FileOutputStream(destinationFile);
        copyStreams(inputStream, contentLength, fileOutputStream, copyInterface);
        if (copyInterface != null) {
            copyInterface.onCopyCompleted(destinationFile);
        }
        closeQuietly(inputStream);
        closeQuietly(fileOutputStream);
        return destinationFile;
    }

    /**
     * Copies in 4096-byte chunks until read() returns -1 and closes neither stream. Progress is
     * total bytes over contentLength: with a contentLength of 10000, reads of 4096, 4096 and 1808
     * report 41, 82 and 100.
     */
    public static void copyStreams(InputStream inputStream, int contentLength, OutputStream outputStream, CopyListener copyInterface) throws Exception {
        int count;
        byte[] buffer = new byte[4096];
        float currentProgress = 0;

        while (true) {
            count = inputStream.read(buffer);
            if (count == -1) {
                break;
            }

            if (copyInterface != null) {
                currentProgress += count;
                copyInterface.onCopyProgress(Math.round(((currentProgress / (float) contentLength) * 100)));
            }

            outputStream.write(buffer, 0, count);
        }
    }

    /**
     * Converts an inputStream to a byte array
     *
     * @param inputStream     the input stream we want to convert
     * @param expectedLength  the length of the inputStream
     * @return a byte array if it is successful or null if the conversion fails
     */
    public static byte[] streamToByteArray(InputStream inputStream, int expectedLength) {
        byte[] byteArray = new byte[expectedLength];
        DataInputStream dataStream = new DataInputStream(inputStream);
        try {
            // readFully blocks until the array is full. A stream shorter than expectedLength
            // throws EOFException and the method returns null; bytes past expectedLength are left
            // unread.
            dataStream.readFully(byteArray);
            closeQuietly(inputStream);
            closeQuietly(dataStream);
        } catch (Exception e) {
            DebugUtils.printExceptionStackTrace(e);
            byteArray = null;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(dataStream);
        }
        return byteArray;
    }

    /**
     * Remove the leading dot from a given file extension
     */
    public static String getExtensionWithoutLeadingDot(String fileName) {
        // For example, "IMG.JPEG" becomes ".jpeg" and then "jpeg"; a name with no dot returns the
        // empty string.
        String ext = getExtension(fileName);
        if (ext.isEmpty()) {
            return ext;
        }
        return ext.substring(1, ext.length());
    }

    /**
     * Remove the extension from a given file name
     */
    public static String removeExtension(String fileName) {
        if (!fileName.contains(".")) {
            return fileName;
        }
        // Only the last extension is removed, so "backup.tar.gz" gives "backup.tar".
        return fileName.substring(0, fileName.lastIndexOf("."));
    }

    /**
     * Get the directory to store cached files in
     */
    public static File getMountedCacheDirectory(Context context) {
        return context.getCacheDir();
    }

    /**
     * Get the external storage downloads directory.
     */
    public static File getExternalDownloadsDirectory() {
        return Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);
    }

    public static boolean deleteFile(File file) {
        // Short-circuits, so a null or missing file returns false without calling delete().
        return fileExists(file) && file.delete();
    }

    /**
     * Children are deleted first because File.delete() removes only empty directories. Their
     * results are ignored, so the return value shows only whether the top directory itself was
     * removed.
     */
    public static boolean deleteDirectories(File directory) {
        if (!directory.exists()) {
            return false;
        }
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectories(file);
                } else {
                    deleteFile(file);
                }
            }
        }
        return directory.delete();
    }

    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * Create every necessary directory in [file] (if one doesn't exist)
     */
    public static boolean createDirectories(File file) {
        // True when the path already exists, even as a plain file, or when mkdirs() creates it
        // along with any missing parents; null gives false.
        return file != null && (file.exists() || file.mkdirs());
    }

    public static boolean renameFile(File oldFile, File newFile) {
        if (!fileExists(oldFile)) {
            return false;
        }
        boolean success = oldFile.renameTo(newFile);
        return success;
    }

    /**
     * Create a file if it doesn't exist
     */
    public static boolean createFile(File file) {
        // An existing file counts as success. An IOException is passed to DebugUtils and returns
        // false, and a null file throws NullPointerException.
        if (!fileExists(file)) {
            try {
                return file.createNewFile();
            } catch (IOException e) {
                DebugUtils.printExceptionStackTrace(e);
                return false;
            }
        } else {
            return true;
        }
    }
}
