/*
 * Describes an image source for a media view. Each constructor sets one source and leaves the
 * others null or 0. withSize changes this instance and returns it for chaining. hasData tells
 * whether any source is usable, and equals and hashCode compare every field, with image bytes
 * compared by content.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.model;

import android.net.Uri;

import androidx.annotation.DrawableRes;

import com.atlassian.mobilekit.module.mediaservices.common.model.Size;

import java.util.Arrays;
import java.util.Objects;

/**
 * An image to show in a media view, from one of: image bytes, a remote url, a local uri or a
 * drawable resource; optionally with the size to show it at.
 */
public class MediaImage {
    private byte[] imageData;
    private String remoteUrl;
    private Uri localUri;
    @DrawableRes
    private int drawableResource;
    private Size size;

    public MediaImage(byte[] imageData) {
        this.imageData = imageData;
    }

    public MediaImage(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public MediaImage(Uri localUri) {
        this.localUri = localUri;
    }

    /**
     * 0 stands for no resource, which hasData relies on.
     */
    public MediaImage(@DrawableRes int drawableResource) {
        this.drawableResource = drawableResource;
    }

    /**
     * Changes and returns this same instance rather than a copy, so every holder of this image
     * sees the new size.
     */
    public MediaImage withSize(Size size) {
        this.size = size;
        return this;
    }

    /**
     * Returns the array itself, not a copy.
     */
    public byte[] getImageData() {
        return imageData;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    @DrawableRes
    public int getDrawableResource() {
        return drawableResource;
    }

    /**
     * May be null, in which case the view keeps its own size.
     */
    public Size getSize() {
        return size;
    }

    /**
     * True when there is any source to load the image from.
     */
    public boolean hasData() {
        // An empty array or an empty url counts as no source, so new MediaImage(new
        // byte[0]).hasData() is false.
        return (imageData != null && imageData.length > 0)
                || (remoteUrl != null && !remoteUrl.isEmpty())
                || localUri != null
                || drawableResource != 0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MediaImage)) {
            return false;
        }
        MediaImage other = (MediaImage) o;
        // Arrays.equals compares content, so two images built from separate arrays holding equal
        // bytes are equal.
        return Arrays.equals(imageData, other.imageData)
                && Objects.equals(remoteUrl, other.remoteUrl)
                && Objects.equals(localUri, other.localUri)
                && drawableResource == other.drawableResource
                && Objects.equals(size, other.size);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode follows that content equality, so equal images also hash alike.
        return Objects.hash(Arrays.hashCode(imageData), remoteUrl, localUri, drawableResource, size);
    }
}
