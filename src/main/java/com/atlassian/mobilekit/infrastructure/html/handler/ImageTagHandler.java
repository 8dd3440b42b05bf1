package com.atlassian.mobilekit.infrastructure.html.handler;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import com.atlassian.mobilekit.infrastructure.html.AtlasHtml;
import com.atlassian.mobilekit.module.atlaskit.staging.span.ClickableImageSpan;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Handles 'img' tags: the image config's getter supplies the drawable, which is shown in place of
 * an object replacement character. Clickable images report clicks to the config's listener.
 */
public class ImageTagHandler implements AtlasHtml.TagHandler {

    protected final AtlasHtml.ImageConfig imageConfig;

    public ImageTagHandler(AtlasHtml.ImageConfig imageConfig) {
        this.imageConfig = imageConfig;
    }

    @Override
    public boolean handleTag(boolean opening, String tag, Attributes attributes, Editable output, XMLReader xmlReader) {
        if ("img".equalsIgnoreCase(tag)) {
            imgSpan(output, attributes, opening);
            return true;
        }
        return false;
    }

    /**
     * Only the opening tag adds content. An image the getter cannot supply adds nothing.
     */
    protected void imgSpan(Editable text, Attributes attributes, boolean open) {
        if (!open || imageConfig == null || imageConfig.getImageGetter() == null) {
            return;
        }
        final String src = attributes.getValue("src");
        Drawable drawable = imageConfig.getImageGetter().getDrawable(src, attributes);
        if (drawable == null) {
            return;
        }
        // A drawable without bounds would draw at zero size, so it gets its intrinsic size.
        Rect bounds = drawable.getBounds();
        if (bounds.isEmpty()) {
            drawable.setBounds(0, 0, Math.max(drawable.getIntrinsicWidth(), 0), Math.max(drawable.getIntrinsicHeight(), 0));
        }

        int start = text.length();
        text.append("\uFFFC");
        ImageSpan span;
        if (imageConfig.isClickable(src, attributes)) {
            // The parser reuses its attributes object, so the click gets a copy taken now.
            final Attributes clickAttributes = new AttributesImpl(attributes);
            span = new ClickableImageSpan(drawable, src) {
                @Override
                public void onClick(View widget) {
                    ClickableImageSpan.OnImageClickListener listener = imageConfig.getImageClickListener();
                    if (listener != null) {
                        listener.onImageClicked(widget, src, clickAttributes);
                    }
                }
            };
        } else {
            span = new ImageSpan(drawable, src);
        }
        text.setSpan(span, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
