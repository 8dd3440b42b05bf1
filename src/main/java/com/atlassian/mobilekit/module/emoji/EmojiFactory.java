/*
 * Supplies emoji preferences and an image loader; getSharedInstance looks a factory up through the
 * context to get its preferences.
 */
package com.atlassian.mobilekit.module.emoji;

public interface EmojiFactory {
    EmojiPreferences createEmojiPreferences();
    EmojiLoadingBridge createLoader();
}
