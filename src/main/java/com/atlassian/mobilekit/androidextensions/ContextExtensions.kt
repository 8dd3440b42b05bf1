/*
 * Adds Context and View helpers for dimensions, theme colors, dp and sp conversion, styled
 * attributes, the activity behind a context and the soft keyboard. isActivityDestroyed builds on
 * resolveActivity; the keyboard helpers share getInputMethodManager and do nothing when it returns
 * null.
 */
package com.atlassian.mobilekit.androidextensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt

fun Context.getDimenPixels(@DimenRes id: Int): Int = resources.getDimensionPixelSize(id)

/**
 * JvmName keeps this apart from the extension above, which compiles to the same Java signature
 * getDimenPixels(Context, int).
 */
@JvmName("getDimenPixelsOf")
fun getDimenPixels(context: Context, @DimenRes id: Int): Int = context.getDimenPixels(id)

@ColorInt
fun Context.getColorFromAttributes(@AttrRes attr: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    // A nonzero resourceId means the attribute refers to a color resource, read through
    // ContextCompat; otherwise data holds the color value itself.
    return if (value.resourceId != 0) ContextCompat.getColor(this, value.resourceId) else value.data
}

/**
 * At density 2.0, 10 dp gives 20 px; fractions round to nearest, so 0.75 dp there gives 1.5, which
 * becomes 2.
 */
fun Context.dpToPx(dp: Number): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).roundToInt()

/** A dimension in scaled pixels (it follows the user's font size), in pixels. */
fun Context.resolveScaledDimen(sp: Float): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics).roundToInt()

/** Reads the styled attributes of a view and recycles them after [block]. */
fun View.obtainStyledAttributes(
    attrs: AttributeSet?,
    styleable: IntArray,
    @AttrRes defStyleAttr: Int = 0,
    @StyleRes defStyleRes: Int = 0,
    block: (TypedArray) -> Unit
) {
    val array = context.obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes)
    try {
        block(array)
    } finally {
        array.recycle()
    }
}

/** The activity behind a (wrapped) context, or null. */
fun Context.resolveActivity(): Activity? {
    var context: Context? = this
    // Walks baseContext links through wrappers; the loop ends with null at the first context that
    // is not a ContextWrapper.
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

/**
 * A context with no activity behind it counts as not destroyed; a finishing activity counts as
 * destroyed.
 */
fun Context.isActivityDestroyed(): Boolean = resolveActivity()?.let { it.isDestroyed || it.isFinishing } ?: false

fun Context.getInputMethodManager(): InputMethodManager? =
    getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

fun Context.safelyGetDrawable(@DrawableRes id: Int): Drawable? =
    try {
        ContextCompat.getDrawable(this, id)
    } catch (e: Exception) {
        null
    }

fun View.showSoftKeyboard() {
    requestFocus()
    context.getInputMethodManager()?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.hideSoftKeyboard() {
    context.getInputMethodManager()?.hideSoftInputFromWindow(windowToken, 0)
}

/** Makes the keyboard read the view's text again, after the text was changed behind its back. */
fun View.restartInput() {
    context.getInputMethodManager()?.restartInput(this)
}
