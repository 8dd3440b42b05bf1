/*
 * Wraps an optional GifDrawable as an Image. Two instances are equal when their gif values are
 * equal, including both null, and a null gif hashes to 0.
 */
package com.atlassian.mobilekit.glideextensions

import com.bumptech.glide.load.resource.gif.GifDrawable

/**
 * Represents an image type, [GifDrawable].
 */
class GifImage protected constructor() : Image() {

    var gif: GifDrawable? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GifImage) return false

        if (gif != other.gif) return false

        return true
    }

    override fun hashCode(): Int {
        return gif?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "GifImage(gif=$gif)"
    }
}
