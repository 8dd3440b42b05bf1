/*
 * Shows a small square status badge (approved, declined or locked), or hides itself for NONE,
 * sized and padded from an AvatarSize. The status and size setters do the work, and init also
 * drives them from XML attributes. setStatus wraps the status setter and, when asked, plays an
 * indicator animation chosen from the old and new status. The border is a tinted background
 * drawable, set separately through setBorderColor or setBorderColorRes.
 */
package com.atlassian.mobilekit.module.atlaskit.components

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible

import com.atlassian.mobilekit.androidextensions.obtainStyledAttributes
import com.atlassian.mobilekit.module.atlaskit.R

class StatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    var status: Status = Status.NONE
        set(value) {
            if (field != value) {
                if (value != Status.NONE) {
                    isVisible = true
                }
                when (value) {
                    Status.NONE -> isVisible = false
                    Status.APPROVED -> setImageResource(R.drawable.ic_status_approved)
                    Status.DECLINED -> setImageResource(R.drawable.ic_status_declined)
                    Status.LOCKED -> setImageResource(R.drawable.ic_status_locked)
                }
                field = value
                requestLayout()
            }
        }

    var size: AvatarSize = AvatarSize.MEDIUM
        set(value) {
            // Padding on all sides equals the size's indicatorBorderRadius, so the image sits
            // inside a ring of that width where the background shows.
            if (field != value) {
                field = value
                val drawableBorderWidth = value.indicatorBorderRadius(context)
                setPadding(
                    drawableBorderWidth,
                    drawableBorderWidth,
                    drawableBorderWidth,
                    drawableBorderWidth)
                requestLayout()
            }
        }

    init {
        obtainStyledAttributes(attrs, R.styleable.StatusView, defStyleAttr, defStyleRes) {
            val avatarSizeAttr = it.getInt(R.styleable.StatusView_avatarSize, -1)
            // -1 means the attribute is absent, which keeps the default MEDIUM size.
            if (avatarSizeAttr != -1) {
                size = AvatarSize.fromXmlAttr(avatarSizeAttr)
            }
            val statusAttr = it.getInt(R.styleable.StatusView_status, -1)
            status = statusAttr.getStatusFromAttr()
        }
        // Repeated here because the size setter skips unchanged values, so a view left at MEDIUM
        // would otherwise get no padding.
        val drawableBorderWidth = size.indicatorBorderRadius(context)
        setPadding(
            drawableBorderWidth,
            drawableBorderWidth,
            drawableBorderWidth,
            drawableBorderWidth)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the measure specs, so the view is always a square of the size's indicator
        // diameter.
        val diameter = size.indicatorDiameter(context)
        setMeasuredDimension(diameter, diameter)
    }

    fun setBorderColorRes(@ColorRes borderColor: Int) {
        setBorderColor(context.getColor(borderColor))
    }

    fun setBorderColor(@ColorInt borderColor: Int) {
        val background = context.getDrawable(R.drawable.bg_presence)
        background?.colorFilter = PorterDuffColorFilter(borderColor, PorterDuff.Mode.MULTIPLY)
        setBackground(background)
    }

    fun setStatus(status: Status, animateTransition: Boolean = false) {
        // Read before assigning, since afterwards this.status holds the new value. For example,
        // APPROVED to LOCKED gives true, while APPROVED to NONE or NONE to DECLINED gives false.
        val transitioningFromStatusToStatus = status != Status.NONE && this.status != Status.NONE
        this.status = status
        if (animateTransition) {
            animateStatusTransition(transitioningFromStatusToStatus)
        }
    }

    private fun animateStatusTransition(transitioningFromStatusToStatus: Boolean) {
        if (transitioningFromStatusToStatus) {
            animateIndicatorTransition(this, TransitionType.BETWEEN_VALUES)
        } else {
            // Going to NONE, the setter has just hidden the view, so it is shown again for the
            // removal animation and hidden when that animation ends.
            if (this.status == Status.NONE) {
                isVisible = true
                animateIndicatorTransition(this, TransitionType.REMOVE_VALUE, object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        isVisible = false
                    }
                })
            } else {
                isVisible = true
                animateIndicatorTransition(this, TransitionType.SET_VALUE)
            }
        }
    }

    /**
     * Maps an XML enum int to the Status with that xmlValue; -1 or any unmatched value yields
     * NONE.
     */
    private fun Int.getStatusFromAttr(): Status = Status.values().find { it.xmlValue == this} ?: Status.NONE
}
