/*
 * Caps a LinearLayout's height at maxHeight and, when the content is taller than that cap, marks
 * the layout collapsed and paints a fading-edge drawable across its bottom. onMeasure first
 * measures without the cap; if the result is taller than maxHeight, it measures again at exactly
 * maxHeight, sets collapsed to true and turns drawing on so that draw() paints the overlay.
 * expandIfCollapsed clears the cap, keeping the first limit ever assigned in changeableMaxHeight,
 * and collapseIfExpanded puts that limit back. Each of them posts a relayout, because changing
 * maxHeight alone only invalidates. When tapToExpand is set, a touch-down on a collapsed layout
 * expands it.
 */
package com.atlassian.mobilekit.renderer.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.Keep
import com.atlassian.mobilekit.infrastructure.logging.Sawyer

@Keep
open class MaxHeightLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Zero means no cap. The first value assigned is also kept in changeableMaxHeight so that it
     * can be restored later; the setter only invalidates, so a new limit takes effect only on the
     * next measure pass.
     */
    var maxHeight: Int = 0
        set(value) {
            if (changeableMaxHeight == null) {
                changeableMaxHeight = value
            }

            val hasChanged = value != field
            field = value
            if (hasChanged) {
                invalidate()
            }
        }

    var tapToExpand = false

    /**
     * Null until a measure pass first finds content taller than maxHeight; while it is null, both
     * expandIfCollapsed and collapseIfExpanded do nothing.
     */
    var collapsed: Boolean? = null
        private set

    private val selfBounds = Rect()
    private val overlayBounds = Rect()
    private val fadingEdgeDrawable by lazy { createFadingEdgeDrawable(context) }

    /**
     * Set by onLayout and onSizeChanged and cleared by draw(), so the overlay bounds are
     * recomputed only after the geometry changes.
     */
    private var foregroundBoundsChanged = false
    private var changeableMaxHeight: Int? = null

    init {
        foregroundBoundsChanged = true
        changeableMaxHeight = maxHeight.takeIf { it > 0 }
    }

    fun expandIfCollapsed() {
        if (collapsed == true) {
            setWillNotDraw(true)
            collapsed = false
            // Setting maxHeight to 0 would store 0 in changeableMaxHeight if it were still null,
            // so the saved value is put back afterwards.
            val original = changeableMaxHeight
            maxHeight = 0
            changeableMaxHeight = original
            // Posted to the view's message queue so that the relayout, which reruns onMeasure
            // without the cap, happens after the current call returns, including when the call
            // comes from touch interception.
            post {
                requestLayout()
            }
        }
    }

    fun collapseIfExpanded() {
        if (collapsed == false) {
            setWillNotDraw(true)
            collapsed = false
            maxHeight = changeableMaxHeight ?: 0
            post {
                requestLayout()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } catch (indexOutOfBounds: IndexOutOfBoundsException) {
            // The native getTextBounds call can fail with an IndexOutOfBoundsException; catch it so the app doesn't crash.
            Sawyer.safe.wtf(TAG, indexOutOfBounds, "AndroidBidi/Paint.getTextBounds crash prevented")
        }
        // Example: content measuring 800 px with maxHeight 300 is measured again with an EXACTLY
        // 300 spec; content of 250 px keeps its height and leaves collapsed unchanged.
        if (maxHeight != 0) {
            val measuredHeight = measuredHeight

            if (maxHeight < measuredHeight) {
                // top level max height, if the view is too high.
                collapsed = true
                val maxedHeightMeasure = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY)
                try {
                    super.onMeasure(widthMeasureSpec, maxedHeightMeasure)
                } catch (indexOutOfBounds: IndexOutOfBoundsException) {
                    // The native getTextBounds call can fail with an IndexOutOfBoundsException; catch it so the app doesn't crash.
                    Sawyer.safe.wtf(
                        TAG,
                        indexOutOfBounds,
                        "AndroidBidi/Paint.getTextBounds crash prevented from measuring with maxHeight"
                    )
                }

                // Then last child's bottom margin = 0
                getChildAt(childCount - 1)?.let { lastChildView ->
                    val params = lastChildView.layoutParams as ViewGroup.MarginLayoutParams
                    // getChildAt gives null when there are no children, so that case is skipped;
                    // the cast needs margin-carrying params, and expanding never restores this
                    // zero bottom margin.
                    params.bottomMargin = 0
                    lastChildView.layoutParams = params
                }
                // collapsed is true here, so this turns drawing on and lets draw() paint the
                // fading edge; expanding turns drawing off again.
                setWillNotDraw(!collapsed!!)
            }
        }
    }

    /**
     * Accepting the fading-edge drawable lets its own invalidations redraw this view; referencing
     * it here also forces its lazy creation.
     */
    override fun verifyDrawable(who: Drawable): Boolean =
        super.verifyDrawable(who) || who === fadingEdgeDrawable

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        foregroundBoundsChanged = changed
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        foregroundBoundsChanged = true
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (tapToExpand) {
            // Intercepting the touch-down keeps the children from receiving the tap that expands
            // the layout.
            if (collapsed == true && ev?.action == MotionEvent.ACTION_DOWN) {
                expandIfCollapsed()
                return true
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        if (foregroundBoundsChanged) {
            foregroundBoundsChanged = false

            selfBounds.set(0, 0, right - left, bottom - top)
            // Places a strip of the drawable's intrinsic height along the bottom, stretched to
            // full width: for a 400x300 view and a 40 px drawable, overlayBounds becomes (0, 260,
            // 400, 300).
            Gravity.apply(
                Gravity.BOTTOM or Gravity.FILL_HORIZONTAL,
                fadingEdgeDrawable.intrinsicWidth,
                fadingEdgeDrawable.intrinsicHeight,
                selfBounds,
                overlayBounds
            )
            fadingEdgeDrawable.bounds = overlayBounds
        }

        // Drawn after super.draw so the fade sits on top of the children.
        fadingEdgeDrawable.draw(canvas)
    }

    companion object {
        const val TAG = "MaxHeightLinearLayout"
    }
}
