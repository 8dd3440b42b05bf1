/*
 * Abstract base for the model an existing item's card is drawn from. A new instance starts empty.
 * init sets every field from the item each time it is called, so the same instance can be filled
 * again for another item. hasCardInformation lets a caller tell whether the item alone is enough,
 * or its metadata must be fetched first. The theme is never null, because setTheme replaces null
 * with a default.
 */
package com.atlassian.mobilekit.module.mediaservices.embed.viewmodel;

import android.content.Context;

import androidx.annotation.DrawableRes;

import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaFile;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaImage;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaItem;
import com.atlassian.mobilekit.module.mediaservices.apiclient.util.MediaFileUtils;
import com.atlassian.mobilekit.module.mediaservices.apiclient.util.MediaItemUtils;

/**
 * The card of an existing item: its name, size, media type icon and thumbnail (when one was
 * fetched), and how to show them.
 */
public abstract class MediaCardItemViewModel extends MediaCardViewModel {
    private MediaItem mediaItem;
    private String title;
    private String subtitle;
    @DrawableRes
    private int icon;
    private MediaImage thumbnail;
    /**
     * Both theme flags start off.
     */
    private Theme theme = new Theme();

    /**
     * Fills the model from the item; a null or empty thumbnail leaves it without one.
     */
    public void init(Context context, MediaItem mediaItem, byte[] thumbnail) {
        this.mediaItem = mediaItem;
        // An item that is not a file gets no title or subtitle, and the icon chosen for a null
        // media type.
        if (mediaItem instanceof MediaFile) {
            MediaFile mediaFile = (MediaFile) mediaItem;
            this.title = mediaFile.getName();
            this.subtitle = MediaFileUtils.getFileSizeAsString(context, mediaFile);
            this.icon = MediaItemUtils.getDrawableResourceForMediaType(mediaFile.getMediaType());
        } else {
            this.title = null;
            this.subtitle = null;
            this.icon = MediaItemUtils.getDrawableResourceForMediaType(null);
        }
        // An empty byte array counts the same as null, so getThumbnail returns null for both.
        this.thumbnail = thumbnail == null || thumbnail.length == 0 ? null : new MediaImage(thumbnail);
    }

    /**
     * Whether the item already carries what the card shows, so no metadata needs fetching.
     */
    public boolean hasCardInformation(MediaItem mediaItem) {
        // An item that is not a file is always treated as lacking card information.
        if (!(mediaItem instanceof MediaFile)) {
            return false;
        }
        MediaFile mediaFile = (MediaFile) mediaItem;
        // Name, mime type and status must all be present; missing any one means false.
        return MediaFileUtils.hasName(mediaFile) && MediaFileUtils.hasMimeType(mediaFile) && MediaFileUtils.hasMediaStatus(mediaFile);
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }

    public MediaImage getThumbnail() {
        return thumbnail;
    }

    public Theme getTheme() {
        return theme;
    }

    public void setTheme(Theme theme) {
        // Null resets the theme to the default, with both flags off.
        this.theme = theme == null ? new Theme() : theme;
    }

    /**
     * How the card is drawn: without its thumbnail, and/or with its name and icon showing.
     */
    public static class Theme {
        private boolean ignoreThumbnail = false;
        private boolean showContent = false;

        public boolean isIgnoreThumbnail() {
            return ignoreThumbnail;
        }

        public void setIgnoreThumbnail(boolean ignoreThumbnail) {
            this.ignoreThumbnail = ignoreThumbnail;
        }

        public boolean isShowContent() {
            return showContent;
        }

        public void setShowContent(boolean showContent) {
            this.showContent = showContent;
        }
    }
}
