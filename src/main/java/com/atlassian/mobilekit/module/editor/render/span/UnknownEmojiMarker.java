/*
 * A weight-1 marker span that keeps the emoji content it stands for, ranking between
 * StandardEmojiMarker (0) and EmojiSpan (2).
 */
package com.atlassian.mobilekit.module.editor.render.span;

import com.atlassian.mobilekit.module.editor.content.Content;

public class UnknownEmojiMarker implements WeightSpan {
    private final Content emoji;

    public UnknownEmojiMarker(Content emoji) {
        this.emoji = emoji;
    }

    public Content getEmoji() {
        return emoji;
    }

    @Override
    public int getWeight() {
        return 1;
    }
}
