package com.atlassian.mobilekit.module.core;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Keeps images under a string identifier: a stored image can be read back as a file and deleted.
 */
public interface ImageStore {
    /**
     * Returns true when the image was stored under the identifier.
     */
    boolean storeImage(String identifier, Bitmap image);

    /**
     * Returns a file holding the image stored under the identifier, or null when there is none.
     */
    File getImage(String identifier);

    /**
     * Returns true when the identifier was usable and the image is gone from the store.
     */
    boolean delete(String identifier);
}
