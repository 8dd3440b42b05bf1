/*
 * Holds one detail row: a drawable resource id and its text.
 */
package com.atlassian.mobilekit.module.profiles

import androidx.annotation.DrawableRes

internal data class ProfileItem(@DrawableRes val imgResId: Int, val text: String)
