/*
 * Wraps an optional Bitmap as an Image. Equality, hash and string form depend only on that bitmap,
 * which can be assigned only inside the class.
 */
package com.atlassian.mobilekit.glideextensions

import android.graphics.Bitmap

/**
 * Represents an image type, [Bitmap].
 */
class BitmapImage protected constructor() : Image() {

    var bitmap: Bitmap? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BitmapImage) return false

        if (bitmap != other.bitmap) return false

        return true
    }

    override fun hashCode(): Int {
        return bitmap?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "BitmapImage(bitmap=$bitmap)"
    }
}
