/*
 * Skin-tone choice per emoji and usage tracking, with a Subscriber callback that is told of a
 * changed preference.
 */
package com.atlassian.mobilekit.module.emoji;

public interface EmojiPreferences {
    Emoji getSkinTone(Emoji emoji);

    void setSkinTone(Emoji emoji, Emoji emoji1);

    void trackFrequency(Emoji emoji);

    public abstract interface Subscriber {
        void onPreferenceChanged(Emoji emoji);
    }

}
