/*
 * Abstract image span, built from a drawable and its source string, that must also handle clicks;
 * its nested listener hands over the clicked view, the source and the XML attributes.
 */
package com.atlassian.mobilekit.module.atlaskit.staging.span;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

import org.xml.sax.Attributes;

public abstract class ClickableImageSpan extends ImageSpan implements ClickableSpan {
    public ClickableImageSpan(Drawable b, String source) {
        super(b, source);
    }

    public interface OnImageClickListener {
        void onImageClicked(View widget, String source, Attributes attrs);
    }
}
