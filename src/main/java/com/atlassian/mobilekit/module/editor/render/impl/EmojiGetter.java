package com.atlassian.mobilekit.module.editor.render.impl;

import android.graphics.drawable.Drawable;

import com.atlassian.mobilekit.module.editor.render.GlideImageGetter;
import com.atlassian.mobilekit.module.emoji.EmojiProvider;

/**
 * Image getter for emoji, giving normal or enlarged drawables looked up either by image URI or by
 * id.
 */
public class EmojiGetter extends GlideImageGetter {

    public void setEmojiProvider(EmojiProvider emojiProvider) {
        throw null;
    }

    public Drawable getEnlargedDrawable(String imageUri) {
        throw null;
    }

    @Override
    public Drawable getDrawable(String imageUri) {
        throw null;
    }

    public Drawable getEnlargedDrawableById(String id) {
        throw null;
    }

    public Drawable getDrawableById(String id) {
        throw null;
    }
}
