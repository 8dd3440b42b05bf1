/*
 * Carries the name and message an error card shows. Both constructors accept null and then leave
 * the name null.
 */
package com.atlassian.mobilekit.module.mediaservices.embed.viewmodel;

import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaFile;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaUploadItem;

/**
 * A card for an item that failed to load or upload: its name (when known) and what went wrong.
 */
public class MediaCardItemErrorViewModel extends MediaCardViewModel {
    private final String name;
    private final String title;

    /**
     * @param title the message shown, e.g. that a tap retries
     */
    public MediaCardItemErrorViewModel(MediaFile mediaFile, String title) {
        // A null file gives a null name, with the message still kept.
        this.name = mediaFile == null ? null : mediaFile.getName();
        this.title = title;
    }

    /**
     * An upload that failed; its file name is shown.
     */
    public MediaCardItemErrorViewModel(MediaUploadItem mediaUploadItem) {
        this.name = mediaUploadItem == null ? null : mediaUploadItem.getName();
        // An upload's error card has no message; a card that needs one must use the file
        // constructor.
        this.title = null;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
