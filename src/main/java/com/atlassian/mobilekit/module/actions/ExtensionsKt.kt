/*
 * Loads a drawable by resource id through AppCompatResources, which can also inflate vector
 * drawables on older Android versions.
 */
@file:JvmName("ExtensionsKt")

package com.atlassian.mobilekit.module.actions

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

fun Context.getDrawableById(@DrawableRes resId: Int): Drawable? = AppCompatResources.getDrawable(this, resId)
