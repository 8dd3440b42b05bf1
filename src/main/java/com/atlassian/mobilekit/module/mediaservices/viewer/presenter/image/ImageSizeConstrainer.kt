/*
 * Pure size calculation used by ImageConstraintTransformation; it keeps no state between calls.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.image

import com.atlassian.mobilekit.module.mediaservices.common.model.Size

/**
 * Works out the size to draw an image at: its own size, scaled down (keeping its proportions) when
 * a side is longer than the largest bitmap side drawn on screen.
 */
class ImageSizeConstrainer {

    fun constrain(width: Int, height: Int, maxSide: Int = MAX_SIDE): Size {
        val longest = maxOf(width, height)
        // Sizes with no positive side are returned as given, which also keeps the division below
        // from dividing by zero.
        if (longest <= maxSide || longest <= 0) {
            return Size(width, height)
        }
        // Example: 8000 × 3000 with the default limit gives a scale of 0.512 and a size of 4096 ×
        // 1536. Each side is at least 1, so 20000 × 1 becomes 4096 × 1 rather than getting a zero
        // height.
        val scale = maxSide.toFloat() / longest
        return Size((width * scale).toInt().coerceAtLeast(1), (height * scale).toInt().coerceAtLeast(1))
    }

    companion object {
        /**
         * The largest texture side common GPUs draw.
         */
        const val MAX_SIDE = 4096
    }
}
