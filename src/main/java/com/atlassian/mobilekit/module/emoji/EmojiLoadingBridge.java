/*
 * Loads an emoji's image into an ImageView, and clears it again.
 */
package com.atlassian.mobilekit.module.emoji;

import android.widget.ImageView;

public interface EmojiLoadingBridge {

    void loadEmojiInto(Emoji emoji, ImageView imageView);

    void clearEmojiFrom(ImageView imageView);

}
