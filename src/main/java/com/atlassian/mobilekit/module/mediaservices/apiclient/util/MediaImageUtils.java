package com.atlassian.mobilekit.module.mediaservices.apiclient.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaImage;
import com.atlassian.mobilekit.module.mediaservices.common.util.DebugUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Responsible for filling out a given {@link ImageView} references with any given
 * {@link MediaImage} reference.
 */
public class MediaImageUtils {

    //=================================================================================
    // Public Interfaces
    //=================================================================================

    public interface LoadingListener {
        void onSuccess();

        void onFailed();
    }

    //=================================================================================
    // Public Static Methods
    //=================================================================================

    /**
     * Cleans up specific view. It removes the drawable and, if a Glide instance
     * is available for the passed context, clears any pending load.
     *
     * @param activity Context used for fetching a valid Glide instance
     * @param imageView {@link ImageView} where image will be removed
     */
    public static void clearView(Context activity, ImageView imageView) {
        // The drawable is cleared first, so the view is emptied even when no Glide instance can be
        // obtained.
        imageView.setImageDrawable(null);
        RequestManager requestManager = glideWithOrNull(activity);
        if (requestManager != null) {
            requestManager.clear(imageView);
        }
    }

    /**
     * Glide.with throws, for example, for an Activity that is already destroyed. That case becomes
     * null here instead of propagating.
     */
    @Nullable
    private static RequestManager glideWithOrNull(Context context) {
        try {
            return Glide.with(context);
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Handles respective {@link MediaImage} reference and
     * loads it into {@link ImageView} using handy glide framework.
     *
     * @param activity Context used for fetching a valid Glide instance
     * @param mediaImage {@link MediaImage}
     *                   reference which contains the image data.
     * @param imageView {@link ImageView} where image will be displayed
     */
    public static void loadIntoView(Context activity,
                                       MediaImage mediaImage,
                                       ImageView imageView) {
        loadIntoView(activity, mediaImage, imageView, null);
    }

    /**
     * Handles respective {@link MediaImage} reference and
     * loads it into {@link ImageView} using handy glide framework.
     * A loading listener may be passed for notification of when an image has been loaded,
     * allowing to display a progress bar or other views while loading.
     *
     * @param activity Context used for fetching a valid Glide instance
     * @param mediaImage {@link MediaImage}
     *                   reference which contains the image data.
     * @param imageView {@link ImageView} where image will be displayed
     * @param listener  {@link LoadingListener} instance that will be notified
     *                  after the image has been displayed. If null, no notification
     *                  will happen.
     */
    public static void loadIntoView(Context activity,
                                       MediaImage mediaImage,
                                       ImageView imageView,
                                       LoadingListener listener) {
        // If any argument is null, nothing is loaded and the listener is not notified.
        if (activity == null || mediaImage == null || imageView == null) {
            return;
        }

        // Sources are tried in priority order: in-memory bytes, then a non-empty remote URL, then
        // a local Uri, then a drawable resource. Only the first one available is used.
        if (mediaImage.getImageData() != null && mediaImage.getImageData().length > 0) {
            loadIntoView(activity, mediaImage.getImageData(), imageView, listener);
        }
        else if (mediaImage.getRemoteUrl() != null && !mediaImage.getRemoteUrl().isEmpty()) {
            loadIntoView(activity, mediaImage.getRemoteUrl(), imageView, listener);
        }
        else if (mediaImage.getLocalUri() != null) {
            loadIntoView(activity, mediaImage.getLocalUri(), imageView, listener);
        }
        else if (mediaImage.getDrawableResource() != 0) {
            loadIntoView(activity, mediaImage.getDrawableResource(), imageView, listener);
        }
        else {
            // With no usable source, the listener gets onFailed synchronously.
            if (listener != null) {
                listener.onFailed();
            }
        }
    }

    //=================================================================================
    // Glide Loading Utility Methods
    //=================================================================================

    /**
     * Receives an array of bytes and displays it in {@link ImageView}.
     * Disk caching is disabled for this content.
     *
     * @param imageData raw bytes storing image data.
     * @param imageView {@link ImageView} where image will be displayed.
     */
    private static void loadIntoView(Context activity, byte[] imageData, ImageView imageView, LoadingListener listener) {
        // Raw bytes skip the disk cache but still use the memory cache.
        RequestOptions requestOptions = RequestOptions
                .diskCacheStrategyOf(DiskCacheStrategy.NONE)
                .skipMemoryCache(false);

        try {
            Glide.with(activity)
                    .load(imageData)
                    .apply(requestOptions)
                    .listener(new GlideRequestListener(listener))
                    .into(imageView);
        }
        catch (Exception e) {
            // A synchronous failure, such as Glide.with rejecting the context, is reported to the
            // listener through onFailed rather than thrown.
            DebugUtils.printExceptionStackTrace(e);
            if (listener != null) {
                listener.onFailed();
            }
        }
    }

    private static void loadIntoView(Context activity, int imageResource, ImageView imageView, LoadingListener listener) {
        // This is set synchronously without Glide, and onSuccess is called right after the
        // drawable is applied.
        imageView.setImageDrawable(activity.getDrawable(imageResource));
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * Receives an Uri which refers to a local storage image file.
     * Disk caching is disabled for this content.
     *
     * @param imageUri  Uri referencing an image data in local storage.
     * @param imageView {@link ImageView} where image will be displayed.
     */
    private static void loadIntoView(Context activity, Uri imageUri, ImageView imageView, LoadingListener listener) {
        // Local Uris skip the disk cache, the same as raw bytes.
        RequestOptions requestOptions = RequestOptions
                .diskCacheStrategyOf(DiskCacheStrategy.NONE)
                .skipMemoryCache(false);

        try {
            Glide.with(activity)
                    .load(imageUri)
                    .apply(requestOptions)
                    .listener(new GlideRequestListener(listener))
                    .into(imageView);
        }
        catch (Exception e) {
            DebugUtils.printExceptionStackTrace(e);
            if (listener != null) {
                listener.onFailed();
            }
        }
    }

    /**
     * Receives an Url which refers to a remote Url resource.
     * Loaded without animation.
     *
     * @param urlString String reference to a remote url with the specific resource.
     * @param imageView ImageView where image will be displayed.
     */
    private static void loadIntoView(Context activity, String urlString, ImageView imageView, LoadingListener listener) {
        // Remote URLs keep Glide's default disk caching. Only the animation is turned off.
        RequestOptions requestOptions = RequestOptions
                .noAnimation()
                .skipMemoryCache(false);

        try {
            Glide.with(activity)
                    .load(urlString)
                    .apply(requestOptions)
                    .listener(new GlideRequestListener(listener))
                    .into(imageView);
        }
        catch (Exception e) {
            DebugUtils.printExceptionStackTrace(e);
            if (listener != null) {
                listener.onFailed();
            }
        }
    }

    /**
     * Forwards Glide's callbacks to a LoadingListener, which may be null.
     */
    private static class GlideRequestListener implements RequestListener<Drawable> {

        private final LoadingListener loadingListener;

        private GlideRequestListener(LoadingListener listener) {
            this.loadingListener = listener;
        }


        /**
         * Returning false from both callbacks lets Glide carry on with its normal handling, such
         * as applying the error placeholder or setting the loaded drawable on the target.
         */
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            if (loadingListener == null) {
                return false;
            }
            loadingListener.onFailed();
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            if (loadingListener == null) {
                return false;
            }
            loadingListener.onSuccess();
            return false;
        }
    }
}
