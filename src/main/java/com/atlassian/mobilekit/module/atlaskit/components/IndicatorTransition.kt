package com.atlassian.mobilekit.module.atlaskit.components

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import com.atlassian.mobilekit.module.atlaskit.R

private const val TRANSITION_DURATION_MS = 200L

/**
 * Animates an avatar indicator (presence or status): a new value pops in from nothing, a removed
 * one shrinks and fades away, and a changed one shrinks a little and springs back. The listener
 * hears about the animation, e.g. to hide the indicator once it has gone.
 */
fun animateIndicatorTransition(
    indicator: View,
    transitionType: TransitionType,
    animatorListener: Animator.AnimatorListener? = null
) {
    indicator.animate().cancel()
    // A transition still running is stopped without its listener, which could hide the new value.
    (indicator.getTag(R.id.indicator_transition) as? Animator)?.run {
        removeAllListeners()
        cancel()
    }
    val animator = when (transitionType) {
        TransitionType.SET_VALUE -> scaleAndFade(indicator, 0f, 1f, 0f, 1f).apply {
            interpolator = OvershootInterpolator()
        }
        TransitionType.REMOVE_VALUE -> scaleAndFade(indicator, 1f, 0f, 1f, 0f).apply {
            interpolator = AccelerateInterpolator()
        }
        TransitionType.BETWEEN_VALUES -> AnimatorSet().apply {
            val shrink = scaleAndFade(indicator, 1f, 0.6f, 1f, 1f)
            val grow = scaleAndFade(indicator, 0.6f, 1f, 1f, 1f).apply { interpolator = OvershootInterpolator() }
            playSequentially(shrink, grow)
            interpolator = DecelerateInterpolator()
        }
    }
    animatorListener?.let { animator.addListener(it) }
    indicator.setTag(R.id.indicator_transition, animator)
    animator.start()
}

private fun scaleAndFade(view: View, scaleFrom: Float, scaleTo: Float, alphaFrom: Float, alphaTo: Float): AnimatorSet =
    AnimatorSet().apply {
        playTogether(
            ObjectAnimator.ofFloat(view, View.SCALE_X, scaleFrom, scaleTo),
            ObjectAnimator.ofFloat(view, View.SCALE_Y, scaleFrom, scaleTo),
            ObjectAnimator.ofFloat(view, View.ALPHA, alphaFrom, alphaTo)
        )
        duration = TRANSITION_DURATION_MS
    }
