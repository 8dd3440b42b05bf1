/*
 * Maps avatar size names to square pixel sizes, declared from largest to smallest, and picks the
 * nearest entry for any pixel count.
 */
package com.atlassian.mobilekit.glideextensions

/**
 * Avatar size names and their pixel sizes.
 */
enum class ImageSize constructor(
    val sizeName: String,
    val size: Int
) {
    RETINA_XXXLARGE_3X("xxxlarge@3x", 384),
    RETINA_XXLARGE_3X("xxlarge@3x", 288),
    RETINA_XXXLARGE("xxxlarge@2x", 256),
    RETINA_XXLARGE("xxlarge@2x", 192),
    LARGE_3X("large@3x", 144),
    XXXLARGE("xxxlarge", 128),
    XXLARGE("xxlarge", 96),
    NORMAL_3X("small@3x", 72),
    XLARGE("xlarge", 64),
    LARGE("large", 48),
    MEDIUM("medium", 32),
    NORMAL("small", 24),
    SMALL("xsmall", 16);

    val sizeString: String
        get() = "$size x $size"

    companion object {
        /**
         * Walks the descending entries and stops as soon as the gap grows, so it relies on
         * declaration order; ties go to the smaller size. For 100, the gap shrinks to 4 at 96,
         * then grows to 28 at 72, giving XXLARGE.
         */
        fun fromSizeInt(size: Int): ImageSize {
            var closestAvatar = RETINA_XXXLARGE_3X

            var smallestDiff = Math.abs(size - closestAvatar.size)
            for (avatar in values()) {
                val diff = Math.abs(size - avatar.size)
                if (diff > smallestDiff) {
                    break
                }

                smallestDiff = diff
                closestAvatar = avatar
            }
            return closestAvatar
        }
    }
}
