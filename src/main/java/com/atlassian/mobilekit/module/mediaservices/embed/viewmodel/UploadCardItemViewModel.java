/*
 * Snapshot of one upload at one moment. All fields are final and set in the constructor, so
 * showing new progress means building a new instance. Name, size and icon come from the upload
 * item; only images also get a local preview.
 */
package com.atlassian.mobilekit.module.mediaservices.embed.viewmodel;

import android.content.Context;

import androidx.annotation.DrawableRes;

import com.atlassian.mobilekit.module.mediaservices.apiclient.loaders.MediaUploader;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaImage;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaStatus;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaUploadItem;
import com.atlassian.mobilekit.module.mediaservices.apiclient.util.MediaFileUtils;
import com.atlassian.mobilekit.module.mediaservices.apiclient.util.MediaItemUtils;
import com.atlassian.mobilekit.module.mediaservices.common.model.MimeType;

/**
 * The card of an upload: the file's name and size, its local preview for images, and how far the
 * upload has got.
 */
public class UploadCardItemViewModel extends MediaCardViewModel {
    private final String name;
    private final String size;
    @DrawableRes
    private final int icon;
    private final MediaImage preview;
    private final MediaUploader.UploaderProgress progress;

    public UploadCardItemViewModel(Context context, MediaUploadItem mediaUploadItem, MediaUploader.UploaderProgress progress) {
        MimeType.MediaType mediaType = MimeType.INSTANCE.getMediaType(mediaUploadItem.getMimeType());
        this.name = mediaUploadItem.getName();
        // A size of zero or less gives a null size instead of a formatted one.
        this.size = mediaUploadItem.getSize() > 0 ? MediaFileUtils.getFileSizeAsString(context, mediaUploadItem.getSize()) : null;
        this.icon = MediaItemUtils.getDrawableResourceForMediaType(mediaType);
        // Only images get a preview, built from the item's uri; other files show only their icon.
        this.preview = mediaType == MimeType.MediaType.IMAGE ? new MediaImage(mediaUploadItem.getUri()) : null;
        this.progress = progress;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }

    /**
     * The local image being uploaded, or null for other files.
     */
    public MediaImage getPreview() {
        return preview;
    }

    public MediaUploader.UploaderProgress getProgress() {
        return progress;
    }

    /**
     * Progress in percent, 0 to 100; 100 once the upload is stored.
     */
    public int getProgressPercentage() {
        // No progress yet counts as 0.
        if (progress == null) {
            return 0;
        }
        MediaStatus status = progress.getMediaStatus();
        // These three statuses always give 100, whatever the progress fraction says.
        if (status == MediaStatus.FINALIZING || status == MediaStatus.PROCESSING || status == MediaStatus.SUCCEEDED) {
            return 100;
        }
        // The fraction is scaled and rounded to the nearest whole percent: 0.456 gives 46.
        return Math.round(progress.getProgress() * 100);
    }
}
