/*
 * Implemented by spans that carry a rank; getWeight gives it, and the larger number wins.
 */
package com.atlassian.mobilekit.module.editor.render.span;

/**
 * Orders spans that cover the same text: the one with the higher weight wins when the text is
 * turned back into content.
 */
public interface WeightSpan {
    int getWeight();
}
