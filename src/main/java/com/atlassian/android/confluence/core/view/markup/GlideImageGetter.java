package com.atlassian.android.confluence.core.view.markup;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.atlassian.android.common.app.utils.SystemUtils;
import com.atlassian.confluence.server.R;
import com.atlassian.confluence.server.image.utils.markup.AsyncDrawable;
import com.atlassian.confluence.server.image.utils.markup.ImageFormat;
import com.atlassian.mobilekit.infrastructure.html.AtlasHtml;

import okhttp3.HttpUrl;

import org.xml.sax.Attributes;

/**
 * An implementation of the mobilekit {@link AtlasHtml.ImageGetter}. <p> This implementation loads images
 * asynchronously through {@link AsyncDrawable}.
 */
public class GlideImageGetter implements AtlasHtml.ImageGetter {

    private final HttpUrl baseUrl;
    private final Context context;
    private final ImageFormatProvider imageFormatProvider;
    private final Drawable.Callback callback;

    /**
     * Creating an instance of {@link GlideImageGetter}
     *
     * @param baseUrl the base url of the server. This is needed for the image getter to resolve
     * relative urls like /download/attachments/1557888/image.png
     * @param context a reference to the context
     * @param callback a reference to the callback where the image getter is used
     */
    public GlideImageGetter(HttpUrl baseUrl, Context context, Drawable.Callback callback) {
        // The default provider reads its sizes from the given context's resources.
        this(baseUrl, context, callback, new DefaultImageFormatProvider(context));
    }

    /**
     * Creating an instance of {@link GlideImageGetter} with a custom {@link ImageFormatProvider}
     *
     * @param baseUrl the base url of the server. This is needed for the image getter to resolve
     * relative urls like /download/attachments/1557888/image.png
     * @param context a reference to the context
     * @param callback a reference to the callback where the image getter is used
     * @param imageFormatProvider custom the logic that formats how images should be displayed
     */
    public GlideImageGetter(HttpUrl baseUrl, Context context, Drawable.Callback callback, ImageFormatProvider imageFormatProvider) {
        this.baseUrl = baseUrl;
        // the application context is kept to avoid leaking the given context
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.imageFormatProvider = imageFormatProvider;
    }

    @Override
    public Drawable getDrawable(String sourceUrl, Attributes attrs) {
        // sourceUrl can be a relative url so we are translating it to an absolute url
        final HttpUrl resolvedUrl = baseUrl.resolve(sourceUrl);
        if (resolvedUrl != null) {
            sourceUrl = resolvedUrl.toString();
        }

        final ImageFormat defaultFormat = imageFormatProvider.formatFor(sourceUrl, context, attrs);
        return AsyncDrawable.load(sourceUrl, defaultFormat, context, callback);
    }

    interface ImageFormatProvider {
        ImageFormat formatFor(String sourceUrl, Context context, Attributes attrs);
    }

    /**
     * Sizes are read once here; getDimension returns pixels, truncated to int.
     */
    public static class DefaultImageFormatProvider implements ImageFormatProvider {
        private final ImageFormat hipChatSmallIconFormat;
        private final ImageFormat hipChatLargeIconFormat;
        private final ImageFormat defaultImageFormat;

        public DefaultImageFormatProvider(Context context) {
            int hipChatSmallEmoticonSize = (int) context.getResources().getDimension(R.dimen.comments_emoticon_size);
            int hipChatLargeEmoticonSize = (int) context.getResources().getDimension(R.dimen.comments_large_emoticon_size);
            int defaultImageSize = (int) context.getResources().getDimension(R.dimen.comments_default_image_size);
            hipChatSmallIconFormat = new ImageFormat(0, 0, hipChatSmallEmoticonSize, hipChatSmallEmoticonSize);
            hipChatLargeIconFormat = new ImageFormat(0, 0, hipChatLargeEmoticonSize, hipChatLargeEmoticonSize);
            defaultImageFormat = new ImageFormat(0, 0, defaultImageSize, defaultImageSize);
        }

        @Override
        public ImageFormat formatFor(String sourceUrl, Context context, Attributes attrs) {
            // without any attributes the image is treated like a small emoticon
            if (attrs == null) {
                return hipChatSmallIconFormat;
            }

            // this is business logic for how images will be displayed.
            final String width = attrs.getValue("data-image-width");
            final String height = attrs.getValue("data-image-height");

            // Both data attributes must be present. A non-numeric value throws
            // NumberFormatException out of getDrawable.
            if (width != null && height != null) {
                final float naturalWidth = Float.valueOf(width);
                final float naturalHeight = Float.valueOf(height);

                final int targetWidthPx = (int) naturalWidth;
                final int targetWidthDp = SystemUtils.convertPixelsToDp(targetWidthPx, context);
                // Equals naturalHeight up to float rounding: 800x600 gives 800 / 1.333 = 600. A
                // height of 0 gives 800 / Infinity = 0, and a width of 0 gives NaN, cast to 0.
                final int targetHeightPx = (int) (naturalWidth / (naturalWidth / naturalHeight));
                final int targetHeightDp = SystemUtils.convertPixelsToDp(targetHeightPx, context);

                return new ImageFormat(0, 0, targetWidthDp, targetHeightDp);
            }

            final String widthAttr = attrs.getValue("width");
            final String heightAttr = attrs.getValue("height");

            // A height alone falls back to the default square size. A width without a height is
            // ignored and falls through to the emoticon checks.
            if (heightAttr != null) {
                if(widthAttr != null) {
                    // Only plain integers parse; values like "100px" or "50%" throw
                    // NumberFormatException.
                    final int providedWidthDp = SystemUtils.convertPixelsToDp(Integer.valueOf(widthAttr), context);
                    final int providedHeightDp = SystemUtils.convertPixelsToDp(Integer.valueOf(heightAttr), context);
                    return new ImageFormat(0, 0, providedWidthDp, providedHeightDp);
                }

                return defaultImageFormat;
            }

            // The presence of the attribute alone selects the large icon; its value is ignored.
            final String hipChatEmoticon = attrs.getValue("data-hipchat-emoticon");
            if (hipChatEmoticon != null) {
                return hipChatLargeIconFormat;
            }

            return hipChatSmallIconFormat;
        }
    }
}
