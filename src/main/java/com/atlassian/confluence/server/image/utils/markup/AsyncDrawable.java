/*
 * Drawable for images inside rendered text that starts empty and shows the image once it loads.
 * load() fixes the bounds from the ImageFormat, starts a Glide request into a CustomTarget, and
 * returns at once. The target's callbacks call setImage, which swaps the inner drawable and
 * invalidates. This drawable is also the inner image's Callback: it relays the image's
 * invalidations and frame scheduling to its own callback, so animated images play in the host
 * view.
 */
package com.atlassian.confluence.server.image.utils.markup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.atlassian.confluence.server.image.utils.GlideApp;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * A drawable for an image in rendered markup that is loaded in the background. It takes the size
 * of its {@link ImageFormat} at once, so the text is laid out around the image before it arrives,
 * draws nothing until then, and then draws the image scaled to that size and asks its callback
 * (the text view) to redraw.
 */
public class AsyncDrawable extends Drawable implements Drawable.Callback {

    /**
     * The loaded image. It is null before the load finishes and after Glide clears it.
     */
    @Nullable
    private Drawable image;

    private AsyncDrawable(@NonNull ImageFormat format) {
        setBounds(format.toBounds());
    }

    /**
     * Starts loading the image at the URL and returns the drawable that shows it once loaded.
     *
     * @param url absolute URL of the image
     * @param format where and how large the image is drawn
     * @param context context whose Glide instance loads the image (kept for the app's lifetime)
     * @param callback told to redraw when the image has arrived, e.g. the text view showing it
     */
    @NonNull
    public static AsyncDrawable load(@NonNull String url, @NonNull ImageFormat format, @NonNull Context context, @Nullable Drawable.Callback callback) {
        final AsyncDrawable drawable = new AsyncDrawable(format);
        drawable.setCallback(callback);
        // Loaded at the drawn size, so large images are not decoded at full size.
        final int width = format.getWidth() > 0 ? format.getWidth() : Target.SIZE_ORIGINAL;
        final int height = format.getHeight() > 0 ? format.getHeight() : Target.SIZE_ORIGINAL;
        GlideApp.with(context)
                .load(url)
                .into(new CustomTarget<Drawable>(width, height) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        drawable.setImage(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Glide calls this when it may reuse the resource, so the loaded image has
                        // to be let go here. placeholder is null when none was set, which leaves
                        // the drawable empty.
                        drawable.setImage(placeholder);
                    }
                });
        return drawable;
    }

    private void setImage(@Nullable Drawable newImage) {
        // The outgoing image is stopped and detached first, so it no longer animates or
        // invalidates this drawable.
        if (image instanceof Animatable) {
            ((Animatable) image).stop();
        }
        if (image != null) {
            image.setCallback(null);
        }
        image = newImage;
        if (newImage != null) {
            // Takes the current bounds, so the image is scaled to the format's size whatever its
            // own size is.
            newImage.setBounds(getBounds());
            // Animated images (GIFs) redraw through this drawable's callback.
            newImage.setCallback(this);
            if (newImage instanceof Animatable) {
                ((Animatable) newImage).start();
            }
        }
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (image != null) {
            image.draw(canvas);
        }
    }

    @Override
    protected void onBoundsChange(@NonNull android.graphics.Rect bounds) {
        super.onBoundsChange(bounds);
        if (image != null) {
            image.setBounds(bounds);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // Reports the format's size, not the image's, so anything that reads the intrinsic size
        // reserves the same space before and after loading.
        return getBounds().width();
    }

    @Override
    public int getIntrinsicHeight() {
        return getBounds().height();
    }

    @Override
    public void setAlpha(int alpha) {
        if (image != null) {
            image.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (image != null) {
            image.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // Translucent because nothing is drawn until the image arrives, and the image itself may
        // have transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        unscheduleSelf(what);
    }
}
