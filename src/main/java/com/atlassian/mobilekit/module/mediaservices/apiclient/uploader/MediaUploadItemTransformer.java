/*
 * Single-method hook: whatever transform returns is what gets queued in place of the item it was
 * given.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.uploader;

import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaUploadItem;

/**
 * Replaces each item an uploader is given before it is queued, e.g. with a downscaled copy.
 */
public interface MediaUploadItemTransformer {
    MediaUploadItem transform(MediaUploadItem mediaUploadItem);
}
