package com.atlassian.mobilekit.module.editor.render;

import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Html.fromHtml calls getDrawable once for each img source it meets.
 */
public class GlideImageGetter implements Html.ImageGetter {
    @Override
    public Drawable getDrawable(String source) {
        throw null;
    }
}
