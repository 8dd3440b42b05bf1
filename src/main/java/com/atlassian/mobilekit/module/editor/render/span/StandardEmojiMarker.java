/*
 * A marker span carrying weight 0, below UnknownEmojiMarker's 1 and EmojiSpan's 2.
 */
package com.atlassian.mobilekit.module.editor.render.span;

public class StandardEmojiMarker implements WeightSpan {
    @Override
    public int getWeight() {
        return 0;
    }
}
