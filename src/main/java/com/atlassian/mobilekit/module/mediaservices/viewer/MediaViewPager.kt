/*
 * A ViewPager that treats any throwable raised while deciding whether to intercept a touch event
 * as "do not intercept", which leaves the event with the child view.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class MediaViewPager internal constructor(context: Context, attributeSet: AttributeSet? = null) :

    ViewPager(context, attributeSet) {
    @SuppressLint("ClickableViewAccessibility")
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        try {
            return super.onInterceptTouchEvent(ev)
        } catch (ignored: Throwable) {
            return false
        }
    }

}
