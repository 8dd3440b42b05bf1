package com.atlassian.mobilekit.module.editor.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Html.fromHtml calls getDrawable once for each img source it meets. Each call returns at once a
 * drawable of the default size that shows the image once Glide has loaded it; it then asks its
 * callback (the view showing it) to redraw.
 */
public class GlideImageGetter implements Html.ImageGetter {
    private final Context context;
    private final int defaultSizePx;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public GlideImageGetter(Context context) {
        this(context, 0);
    }

    /**
     * @param defaultSizePx the size images are shown at; 0 keeps each image's own size once loaded
     */
    public GlideImageGetter(Context context, int defaultSizePx) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.defaultSizePx = defaultSizePx;
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public Drawable getDrawable(String source) {
        return load(source, defaultSizePx);
    }

    /**
     * A drawable sized [sizePx] square (or to the image once loaded, for 0) that fills in when the
     * image at [source] arrives. A null source gives null.
     */
    protected Drawable load(final String source, final int sizePx) {
        if (source == null) {
            return null;
        }
        final LoadingDrawable drawable = new LoadingDrawable(sizePx);
        Runnable request = () -> Glide.with(context)
            .load(source)
            .into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    drawable.setImage(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    drawable.setImage(placeholder);
                }
            });
        if (Looper.myLooper() == Looper.getMainLooper()) {
            request.run();
        } else {
            mainHandler.post(request);
        }
        return drawable;
    }

    /**
     * Draws the loaded image within its bounds, or nothing until it has loaded.
     */
    protected static class LoadingDrawable extends Drawable {
        private Drawable image;

        LoadingDrawable(int sizePx) {
            setBounds(0, 0, Math.max(sizePx, 1), Math.max(sizePx, 1));
        }

        void setImage(Drawable image) {
            this.image = image;
            if (image != null) {
                Rect bounds = getBounds();
                if (bounds.width() <= 1 && image.getIntrinsicWidth() > 0) {
                    setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
                }
                image.setBounds(getBounds());
            }
            invalidateSelf();
        }

        @Override
        protected void onBoundsChange(@NonNull Rect bounds) {
            if (image != null) {
                image.setBounds(bounds);
            }
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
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
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public int getIntrinsicWidth() {
            return getBounds().width();
        }

        @Override
        public int getIntrinsicHeight() {
            return getBounds().height();
        }
    }
}
