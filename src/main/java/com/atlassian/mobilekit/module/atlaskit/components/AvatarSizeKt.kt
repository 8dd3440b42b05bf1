/*
 * Converts each AvatarSize into pixel sizes for the avatar, its indicator diameter, the indicator
 * corner radius and the user indicator margin. Each one is a fixed dp amount that resolveDimen
 * scales by display density and then truncates to an Int.
 */
@file:JvmName("AvatarSizeKt")

package com.atlassian.mobilekit.module.atlaskit.components

import android.content.Context
import android.util.TypedValue
import com.atlassian.mobilekit.module.atlaskit.components.AvatarSize.*

fun AvatarSize.resolvedSize(context: Context): Int {
    // The avatar side grows from 16dp to 96dp; at density 2.0, MEDIUM gives 40 × 2 = 80 px.
    return when (this) {
        XXSMALL -> context.resolveDimen(16f)
        XSMALL -> context.resolveDimen(24f)
        SMALL -> context.resolveDimen(32f)
        MEDIUM -> context.resolveDimen(40f)
        LARGE -> context.resolveDimen(48f)
        XLARGE -> context.resolveDimen(64f)
        XXLARGE -> context.resolveDimen(96f)
    }
}

fun AvatarSize.indicatorDiameter(context: Context): Int {
    // The indicator is 12dp for SMALL and below and 16dp from MEDIUM upward.
    return when (this) {
        XXSMALL -> context.resolveDimen(12f)
        XSMALL -> context.resolveDimen(12f)
        SMALL -> context.resolveDimen(12f)
        MEDIUM -> context.resolveDimen(16f)
        LARGE -> context.resolveDimen(16f)
        XLARGE -> context.resolveDimen(16f)
        XXLARGE -> context.resolveDimen(16f)
    }
}

fun AvatarSize.indicatorBorderRadius(context: Context): Int {
    return when (this) {
        XXSMALL -> context.resolveDimen(2f)
        XSMALL -> context.resolveDimen(2f)
        SMALL -> context.resolveDimen(2f)
        MEDIUM -> context.resolveDimen(2f)
        LARGE -> context.resolveDimen(2f)
        XLARGE -> context.resolveDimen(2f)
        XXLARGE -> context.resolveDimen(2f)
    }
}

fun AvatarSize.userIndicatorMargin(context: Context): Int {
    return when (this) {
        XXSMALL -> context.resolveDimen(1f)
        XSMALL -> context.resolveDimen(1f)
        SMALL -> context.resolveDimen(1f)
        MEDIUM -> context.resolveDimen(1f)
        LARGE -> context.resolveDimen(1f)
        XLARGE -> context.resolveDimen(1f)
        // Only XXLARGE gets a 6dp margin; every other size uses 1dp.
        XXLARGE -> context.resolveDimen(6f)
    }
}

fun Context.resolveDimen(dimen: Float): Int {
    // toInt drops the fraction: 1dp at density 1.5 is 1.5 px and comes back as 1.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dimen,
        resources.displayMetrics
    ).toInt()
}
