/*
 * Immutable position and size of an inline image, convertible to drawable bounds.
 */
package com.atlassian.confluence.server.image.utils.markup;

import android.graphics.Rect;

import androidx.annotation.NonNull;

/**
 * Where and how large an image in rendered markup is drawn, in pixels: its left and top offset
 * inside its line box, and its width and height.
 */
public class ImageFormat {
    private final int left;
    private final int top;
    private final int width;
    private final int height;

    /**
     * Values are stored without checks; a zero or negative size yields an empty rect.
     */
    public ImageFormat(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The drawing bounds: from (left, top), width by height. */
    @NonNull
    public Rect toBounds() {
        // Right and bottom are offset plus size: left 10, top 4, width 200 and height 100 give the
        // rect (10, 4, 210, 104).
        return new Rect(left, top, left + width, top + height);
    }
}
