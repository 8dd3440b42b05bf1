/*
 * Immutable, serialisable value compared by width and height and printed as WIDTHxHEIGHT.
 */
package com.atlassian.mobilekit.module.mediaservices.common.model;

import java.io.Serializable;

/**
 * A width and height in pixels.
 */
public class Size implements Serializable {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        // Also false for null, since instanceof fails on null.
        if (!(o instanceof Size)) {
            return false;
        }
        Size other = (Size) o;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        // Example: 1920x1080 hashes to 31 * 1920 + 1080 = 60600; equal sizes always hash alike.
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
