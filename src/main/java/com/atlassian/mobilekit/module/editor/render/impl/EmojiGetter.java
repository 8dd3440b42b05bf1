package com.atlassian.mobilekit.module.editor.render.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.atlassian.mobilekit.module.editor.render.GlideImageGetter;
import com.atlassian.mobilekit.module.emoji.Emoji;
import com.atlassian.mobilekit.module.emoji.EmojiProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Image getter for emoji, giving normal or enlarged drawables looked up either by image URI or by
 * id. Ids are resolved through the emoji provider (its emojis and their skin variants); an emoji
 * with a bundled drawable uses it instead of loading an image.
 */
public class EmojiGetter extends GlideImageGetter {
    private static final float EMOJI_SIZE_DP = 20f;
    private static final float ENLARGED_EMOJI_SIZE_DP = 40f;

    private final int emojiSizePx;
    private final int enlargedEmojiSizePx;
    private final Map<String, Emoji> emojisById = new HashMap<>();

    public EmojiGetter(Context context) {
        super(context);
        emojiSizePx = dpToPx(context, EMOJI_SIZE_DP);
        enlargedEmojiSizePx = dpToPx(context, ENLARGED_EMOJI_SIZE_DP);
    }

    private static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Replaces the emojis known by id with those of the provider; null forgets them all.
     */
    public void setEmojiProvider(EmojiProvider emojiProvider) {
        synchronized (emojisById) {
            emojisById.clear();
            if (emojiProvider != null) {
                for (Emoji emoji : emojiProvider.query(null)) {
                    emojisById.put(emoji.getId(), emoji);
                    for (Emoji variant : emoji.getSkinVariants()) {
                        emojisById.put(variant.getId(), variant);
                    }
                }
            }
        }
    }

    public Drawable getEnlargedDrawable(String imageUri) {
        return load(imageUri, enlargedEmojiSizePx);
    }

    @Override
    public Drawable getDrawable(String imageUri) {
        return load(imageUri, emojiSizePx);
    }

    public Drawable getEnlargedDrawableById(String id) {
        return drawableFor(id, enlargedEmojiSizePx);
    }

    public Drawable getDrawableById(String id) {
        return drawableFor(id, emojiSizePx);
    }

    private Drawable drawableFor(String id, int sizePx) {
        Emoji emoji;
        synchronized (emojisById) {
            emoji = id == null ? null : emojisById.get(id);
        }
        if (emoji == null) {
            return null;
        }
        if (emoji.getDrawable() != 0) {
            Drawable bundled = getContext().getDrawable(emoji.getDrawable());
            if (bundled != null) {
                bundled.setBounds(0, 0, sizePx, sizePx);
            }
            return bundled;
        }
        return load(emoji.getImageUri(), sizePx);
    }
}
