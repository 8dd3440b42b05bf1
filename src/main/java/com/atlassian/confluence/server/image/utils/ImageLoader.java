/*
 * Static helpers that start Glide loads into image views with fixed placeholder and crop options,
 * and that clear Glide's memory and disk caches. Each load goes through GlideApp.with on the
 * view's context, so the request follows that context's lifecycle.
 */
package com.atlassian.confluence.server.image.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads avatars and logos into image views through Glide, and empties Glide's caches.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /**
     * Loads the image at the URL cropped to a circle. The placeholder shows while it loads and
     * stays when the load fails.
     */
    public static void loadCircularImageInto(@Nullable String url, @NonNull ImageView imageView, @DrawableRes int placeholder) {
        // Glide treats a null URL as a failed load. With no fallback drawable set, it shows the
        // error drawable, which here is the placeholder.
        GlideApp.with(imageView.getContext())
                .load(url)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }

    /**
     * Loads the image at the URL cropped to the view and with rounded corners of the given radius
     * (in pixels). The placeholder shows while it loads and stays when the load fails.
     */
    public static void loadRoundedImageInto(@Nullable String url, @NonNull ImageView imageView, @DrawableRes int placeholder, float cornerRadius) {
        GlideApp.with(imageView.getContext())
                .load(url)
                .transform(new CenterCrop(), new RoundedCorners(Math.max(1, Math.round(cornerRadius))))
                .placeholder(placeholder)
                .error(placeholder)
                .into(imageView);
    }

    /** Empties Glide's memory caches. Must be called on the main thread. */
    public static void clearMemoryCache(@NonNull Context context) {
        GlideApp.get(context).clearMemory();
    }

    /** Deletes Glide's disk cache. Must be called off the main thread. */
    public static void clearFileCache(@NonNull Context context) {
        GlideApp.get(context).clearDiskCache();
    }
}
