/*
 * Image shown while loading, for a null model or after failure: none, a given drawable, or a
 * drawable resource id.
 */
package com.atlassian.mobilekit.datakit.imageloader

import android.graphics.drawable.Drawable

sealed class Placeholder {
    object None : Placeholder()
    data class FromDrawable protected constructor(
        val drawable: Drawable
    ) : Placeholder()
    data class FromResource(
        val resource: Int
    ) : Placeholder()
}
