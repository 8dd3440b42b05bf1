/*
 * Shape applied to the loaded image: a circular crop, none, or rounded corners with a radius in
 * pixels.
 */
package com.atlassian.mobilekit.datakit.imageloader

sealed class Transformation {
    object Circular : Transformation()
    object None : Transformation()
    class RoundedCorners(val cornerRadius: Int) : Transformation()
}
