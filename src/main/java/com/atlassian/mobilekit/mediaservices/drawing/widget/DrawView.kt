package com.atlassian.mobilekit.mediaservices.drawing.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.atlassian.mobilekit.mediaservices.drawing.R

/**
 * A canvas to draw on with a finger. Each touch from down to up makes one stroke with the current
 * [color], [strokeWidth] and opacity; strokes can be undone and redone, and [bitmap] renders them
 * on a white page.
 */
class DrawView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private class Stroke(val path: Path, val paint: Paint)

    private val strokes = mutableListOf<Stroke>()
    private val undone = mutableListOf<Stroke>()
    private var current: Stroke? = null
    private var lastX = 0f
    private var lastY = 0f

    var color: Int = resources.getColor(R.color.defaultBrushColor, context.theme)

    var strokeWidth: Float = resources.getDimension(R.dimen.brush_size_1)

    /**
     * Opacity 0 to 255 of the next strokes.
     */
    private var alpha255: Int = toAlpha255(resources.getInteger(R.integer.default_alpha))

    /**
     * Sets the opacity of the next strokes, as a percentage.
     */
    fun setAlpha(percent: Int) {
        alpha255 = toAlpha255(percent)
    }

    /**
     * The drawing as it is now, on a white page the size of the view.
     */
    val bitmap: Bitmap
        get() {
            val result = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            canvas.drawColor(Color.WHITE)
            drawStrokes(canvas)
            return result
        }

    fun undo() {
        if (strokes.isNotEmpty()) {
            undone.add(strokes.removeAt(strokes.lastIndex))
            invalidate()
        }
    }

    fun redo() {
        if (undone.isNotEmpty()) {
            strokes.add(undone.removeAt(undone.lastIndex))
            invalidate()
        }
    }

    fun clearCanvas() {
        strokes.clear()
        undone.clear()
        current = null
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawStrokes(canvas)
    }

    private fun drawStrokes(canvas: Canvas) {
        strokes.forEach { canvas.drawPath(it.path, it.paint) }
        current?.let { canvas.drawPath(it.path, it.paint) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                current = Stroke(Path().apply { moveTo(x, y) }, newPaint())
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_MOVE -> current?.let {
                // Each move bends the line through the midpoint, which smooths the stroke.
                it.path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2)
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_UP -> current?.let {
                it.path.lineTo(x, y)
                strokes.add(it)
                undone.clear()
                current = null
            }
            MotionEvent.ACTION_CANCEL -> current = null
            else -> return false
        }
        invalidate()
        return true
    }

    private fun newPaint() = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = this@DrawView.color
        alpha = alpha255
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        strokeWidth = this@DrawView.strokeWidth
    }

    private fun toAlpha255(percent: Int): Int =
        (percent.coerceIn(0, resources.getInteger(R.integer.alpha_division_ratio)) *
            resources.getInteger(R.integer.alpha_multiplication_ratio) /
            resources.getInteger(R.integer.alpha_division_ratio))
}
