/*
 * Draws a fixed-size presence indicator as an image view whose drawable is chosen from a Presence
 * value. The presence setter swaps the image and visibility and controls the looping loading
 * animation. The size setter sets padding, and onMeasure uses size for the view's dimensions.
 * setPresence adds an optional transition animation on top of the setter. The animated loading
 * drawable is created once and is started or stopped as presence changes and as the view attaches
 * to or detaches from a window.
 */
package com.atlassian.mobilekit.module.atlaskit.components

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.atlassian.mobilekit.androidextensions.obtainStyledAttributes
import com.atlassian.mobilekit.module.atlaskit.R

class PresenceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    // Presence handling for animating loading presences

    private val repeatingAnimationCallback = object : Animatable2Compat.AnimationCallback() {
        private val mainHandler = Handler(Looper.getMainLooper())
        // Restarting from each end event makes the animated drawable loop; the restart is posted
        // to the main thread rather than run inside the callback.
        override fun onAnimationEnd(drawable: Drawable?) {
            mainHandler.post { (drawable as Animatable).start() }
        }
    }

    /**
     * The field is written only after the image is chosen, so inside the when block presence still
     * reads the previous value. Assigning NONE when it is already NONE returns early and leaves
     * visibility untouched.
     */
    var presence: Presence = Presence.NONE
        set(value) {
            // CUSTOM is always reapplied so that a new customResId replaces the old image.
            if (field == value && value != Presence.CUSTOM) return

            if (value != Presence.NONE) visibility = View.VISIBLE
            if (value != Presence.LOADING) stopAnimatingLoadingPresence()

            when (value) {
                Presence.NONE -> visibility = View.GONE
                Presence.ONLINE -> setImageResource(R.drawable.ic_presence_online)
                Presence.BUSY -> setImageResource(R.drawable.ic_presence_busy)
                Presence.OFFLINE -> setImageResource(R.drawable.ic_presence_offline)
                Presence.FOCUS -> setImageResource(R.drawable.ic_presence_focus)
                Presence.LOADING -> {
                    // The drawable is null when create returned null in init, in which case a
                    // static loading image is shown instead.
                    if (animatedLoadingPresenceDrawable != null) {
                        setImageDrawable(animatedLoadingPresenceDrawable)
                        startAnimatingLoadingPresence()
                    } else {
                        setImageResource(R.drawable.ic_presence_loading)
                    }
                }
                Presence.INVALID -> setImageResource(R.drawable.ic_presence_invalid)
                Presence.CUSTOM -> setImageResource(customResId)
                else -> { }
            }

            field = value
            requestLayout()
        }

    var size: AvatarSize = AvatarSize.MEDIUM
        set(value) {
            if (field == value) return
            field = value
            // Padding equals the border radius on all four sides, insetting the image inside the
            // square measured in onMeasure.
            val indicatorBorderRadius = value.indicatorBorderRadius(context)
            setPadding(
                indicatorBorderRadius,
                indicatorBorderRadius,
                indicatorBorderRadius,
                indicatorBorderRadius
            )
            requestLayout()
        }

    /**
     * This is read only when presence is assigned CUSTOM; changing it alone does not redraw the
     * image.
     */
    @DrawableRes
    var customResId: Int = R.drawable.ic_presence_invalid

    private var animatedLoadingPresenceDrawable: AnimatedVectorDrawableCompat? = null

    init {
        // The drawable is created before attributes are read because the presence setter below
        // checks it when the attribute is LOADING.
        animatedLoadingPresenceDrawable = AnimatedVectorDrawableCompat.create(
            context,
            R.drawable.ic_presence_loading_animated
        )

        obtainStyledAttributes(attrs, R.styleable.PresenceView, defStyleAttr, defStyleRes) {
            val presenceSize = it.getInt(R.styleable.PresenceView_avatarSize, -1)
            if (presenceSize != -1) size = AvatarSize.fromXmlAttr(presenceSize)

            val presence = it.getInt(R.styleable.PresenceView_presence, -1)
            this@PresenceView.presence = getPresenceFromAttr(presence)
        }

        // Padding is applied unconditionally because the size setter returns early when the
        // attribute is absent or equals the initial MEDIUM.
        val indicatorBorderRadius = size.indicatorBorderRadius(context)
        setPadding(
            indicatorBorderRadius,
            indicatorBorderRadius,
            indicatorBorderRadius,
            indicatorBorderRadius
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measure specs are ignored, so the view is always a square of the size's indicator
        // diameter.
        val indicatorDiameter = size.indicatorDiameter(context)
        setMeasuredDimension(indicatorDiameter, indicatorDiameter)
    }

    fun setBorderColorRes(@ColorRes borderColor: Int) {
        setBorderColor(context.getColor(borderColor))
    }

    /**
     * Each call loads a fresh bg_presence drawable and tints it with a MULTIPLY filter, so the
     * drawable's colours are multiplied by borderColor. If the drawable cannot be loaded, the
     * background becomes null.
     */
    fun setBorderColor(borderColor: Int) {
        background = context.getDrawable(R.drawable.bg_presence)?.also {
            it.colorFilter = PorterDuffColorFilter(borderColor, PorterDuff.Mode.MULTIPLY)
        }
    }

    fun setPresence(
        presence: Presence,
        animateTransition: Boolean = false,
        @DrawableRes resId: Int = R.drawable.ic_presence_invalid
    ) {
        // The flag is computed before the assignment below, since afterwards this.presence holds
        // the new value. ONLINE to BUSY gives true; NONE to ONLINE or ONLINE to NONE gives false.
        val transitioningFromPresenceToPresence = presence != Presence.NONE &&
            this.presence != Presence.NONE

        // customResId is set before presence so that the setter uses the new image for CUSTOM. The
        // default resId overwrites any earlier custom id on every call.
        customResId = resId
        this.presence = presence

        if (animateTransition) {
            animatePresenceTransition(transitioningFromPresenceToPresence)
        }
    }

    private fun animatePresenceTransition(transitioningFromPresenceToPresence: Boolean) {
        if (transitioningFromPresenceToPresence) {
            animateIndicatorTransition(
                indicator = this,
                transitionType = TransitionType.BETWEEN_VALUES
            )
        } else {
            // The setter already hid the view for NONE, so it is shown again for the removal
            // animation and hidden when that ends. A NONE to NONE call also takes this branch.
            visibility = View.VISIBLE
            if (presence == Presence.NONE) {
                animateIndicatorTransition(
                    indicator = this,
                    transitionType = TransitionType.REMOVE_VALUE,
                    animatorListener = object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            visibility = View.GONE
                        }
                    }
                )
            } else {
                visibility = View.VISIBLE
                animateIndicatorTransition(
                    indicator = this,
                    transitionType = TransitionType.SET_VALUE
                )
            }
        }
    }

    private fun getPresenceFromAttr(xmlValue: Int): Presence =
        Presence.values().firstOrNull { it.xmlValue == xmlValue } ?: Presence.NONE

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // When the view is reattached while still LOADING, this resumes the loop that detaching
        // stopped.
        if (presence == Presence.LOADING) startAnimatingLoadingPresence()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimatingLoadingPresence()
    }

    private fun startAnimatingLoadingPresence() {
        animatedLoadingPresenceDrawable?.apply {
            // The isRunning check keeps the callback from being registered twice.
            if (!isRunning) {
                registerAnimationCallback(repeatingAnimationCallback)
                start()
            }
        }
    }

    private fun stopAnimatingLoadingPresence() {
        animatedLoadingPresenceDrawable?.apply {
            if (isRunning) {
                // Unregistering before stop keeps the end callback from posting a restart.
                unregisterAnimationCallback(repeatingAnimationCallback)
                stop()
            }
        }
    }
}
