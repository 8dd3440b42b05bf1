/*
 * Draws one colour swatch as a rounded rectangle with a thin border. When the view is checked, it
 * adds a centred tick whose shade contrasts with the fill. Assigning color rebuilds the drawable
 * only when the value changes. updateColor can also be called directly, and there a null colour
 * means white.
 */
package com.atlassian.mobilekit.fabric.toolbar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.StateSet
import android.view.Gravity
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.atlassian.mobilekit.androidextensions.dpToPx
import com.atlassian.mobilekit.fabric.common.isLight
import com.atlassian.mobilekit.fabric.shared.R

class TextColorPickerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CheckableImageView(context, attributeSet, defStyleAttr) {

    private val defaultDarkColor = context.getColor(R.color.N800)
    private val defaultBorderColor = context.getColor(R.color.N40a)

    var color: Int = defaultDarkColor
        set(value) {
            // The field is written before updateColor is called, so the assignment inside
            // updateColor sees an equal value and the recursion stops after one level.
            if (field != value) {
                field = value
                updateColor(value, value)
            }
        }

    fun updateColor(integer: Int?, borderColor: Int?) {
        color = integer ?: Color.WHITE
        val shape = GradientDrawable().apply {
            setShape(GradientDrawable.RECTANGLE)
            cornerRadius = resources.getDimension(R.dimen.color_picker_corner_radius)
            setColor(this@TextColorPickerView.color)
            setStroke(context.dpToPx(1), defaultBorderColor)
        }
        this.scaleType = ImageView.ScaleType.FIT_XY

        val tickDrawable = ContextCompat.getDrawable(
            context,
            if (isLight(color)) R.drawable.ic_tick_dark else R.drawable.ic_tick
        )

        val layers = arrayOf<Drawable>(shape, tickDrawable!!)

        LayerDrawable(layers).run {
            // Layer 1 is the tick, centred over the shape that fills the bounds.
            setLayerGravity(1, Gravity.CENTER)
            val list = StateListDrawable()
            // The checked state must be added before the wildcard, because the first matching
            // state wins and the wildcard matches every state.
            list.addState(intArrayOf(android.R.attr.state_checked), this)
            list.addState(StateSet.WILD_CARD, shape)
            setImageDrawable(list)
        }
    }
}
