/*
 * Holds an editor's content flags as an Int bit mask, next to a camera check made once from the
 * context when the object is built.
 */
package com.atlassian.mobilekit.module.editor

import android.content.Context
import android.content.pm.PackageManager

/**
 * Content types an editor can offer, as bit flags; [CONTENT_ENABLED_ALL] has every bit set.
 */
const val CONTENT_ENABLED_MEDIA = 0x1
/**
 * -1 has all 32 bits set, so every flag tests as enabled.
 */
const val CONTENT_ENABLED_ALL = -1

/**
 * What an editor offers: [configuration] holds the enabled content type flags, checked against
 * what the device can do (media needs nothing more; taking photos needs a camera).
 */
class Configuration(
    val configuration: Int = CONTENT_ENABLED_ALL,
    context: Context
) {
    /**
     * The infix and binds tighter than !=, so configuration 0x1 or -1 gives true, and 0 or 0x2
     * gives false.
     */
    val isMediaEnabled: Boolean
        get() = configuration and CONTENT_ENABLED_MEDIA != 0

    /**
     * FEATURE_CAMERA_ANY counts front, back and external cameras, and the answer is read only
     * once, at construction.
     */
    val hasCameraOnDevice: Boolean = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
}
