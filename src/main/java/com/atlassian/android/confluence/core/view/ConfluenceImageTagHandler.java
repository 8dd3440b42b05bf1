/*
 * Renders img tags during HTML-to-text conversion as inline image spans, plus an optional click
 * span. It uses the image getter, clickability check and click listener from the ImageConfig given
 * at construction. Only the opening tag adds content; the closing call does nothing.
 */
package com.atlassian.android.confluence.core.view;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.atlassian.mobilekit.infrastructure.html.AtlasHtml;
import com.atlassian.mobilekit.infrastructure.html.handler.ImageTagHandler;

import org.xml.sax.Attributes;

public class ConfluenceImageTagHandler extends ImageTagHandler {

    public ConfluenceImageTagHandler(AtlasHtml.ImageConfig imageConfig) {
        super(imageConfig);
    }

    @Override
    protected void imgSpan(Editable text, Attributes attributes, boolean open) {
        if (open) {
            String src = attributes.getValue("src");
            Drawable drawable = null;
            // If no getter is configured, or the getter returns null, the drawable falls through
            // to the system placeholder below.
            if (imageConfig.getImageGetter() != null) {
                drawable = imageConfig.getImageGetter().getDrawable(src, attributes);
            }

            // Otherwise fall back to a default image
            if (drawable == null) {
                // Construct a default image because it appears nothing is automatically provided
                drawable = ResourcesCompat.getDrawable(Resources.getSystem(), android.R.drawable.ic_delete, null);
                if (drawable != null) {
                    // A drawable's bounds default to zero size, so they are set to the intrinsic
                    // size or the image would not show.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
            }

            // Appends the object replacement character and a space. The range length-2 to length-1
            // then covers just the placeholder; for example, at length 10 the span sits on index
            // 8.
            text.append("\uFFFC").append(" ");
            ImageSpan span = new ImageSpan(drawable, src);
            text.setSpan(span, text.length() - 2, text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The click span shares the placeholder's range, so a tap on the image reaches
            // ImageClickableSpan.
            if (imageConfig.isClickable(src, attributes)) {
                text.setSpan(new ImageClickableSpan(attributes, src), text.length() - 2, text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text.setSpan(span, text.length() - 2, text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * This is an inner class so onClick can read the handler's imageConfig. The listener is looked
     * up at click time, and a click is ignored when no listener is set.
     */
    class ImageClickableSpan extends ClickableSpan {
        private Attributes attributes;
        private String src;

        ImageClickableSpan(Attributes attributes, String src) {
            this.attributes = attributes;
            this.src = src;
        }

        @Override
        public void onClick(View widget) {
            if (imageConfig.getImageClickListener() != null) {
                imageConfig.getImageClickListener().onImageClicked(widget, src, attributes);
            }
        }
    }
}
