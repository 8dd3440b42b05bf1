package com.atlassian.mobilekit.mediaservices.drawing

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.atlassian.mobilekit.mediaservices.drawing.activity.DrawingActivity
import com.atlassian.mobilekit.mediaservices.drawing.widget.DrawView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import app.AppTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The drawing screen from its own start: a blank canvas, drawing with the tools, then saving the image. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawingJobsTest {
    private fun DrawView.stroke(y: Float, fromX: Float, toX: Float) {
        dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, y, 0))
        dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0))
        dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, y, 0))
    }

    @Test
    fun drawsWithColourOpacityAndStrokeErasesUndoesAndSaves() {
        val activity = Robolectric.buildActivity(DrawingActivity::class.java).setup().get()
        val canvas = activity.findViewById<DrawView>(R.id.draw_view)
        fun tap(id: Int) = activity.findViewById<View>(id).performClick()
        assertEquals(Color.WHITE, canvas.bitmap.getPixel(100, 50))

        tap(R.id.color_button)
        val colours = activity.findViewById<RecyclerView>(R.id.textColorPickerRecyclerView)
        shadowOf(Looper.getMainLooper()).idle()
        colours.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        val chosen = canvas.color
        activity.findViewById<SeekBar>(R.id.opacity_bar).progress = 50
        tap(R.id.close_color_settings)
        tap(R.id.pen_button)
        tap(R.id.brush_size_5_button)
        canvas.stroke(50f, 10f, 200f)
        val drawn = canvas.bitmap.getPixel(100, 50)
        assertNotEquals(Color.WHITE, drawn)
        // half opacity over the white page: each channel halfway between the colour's and white
        listOf(Color::red, Color::green, Color::blue).forEach { channel ->
            assertEquals((channel(chosen) + 255) / 2.0, channel(drawn).toDouble(), 3.0)
        }

        tap(R.id.eraser_button)
        canvas.stroke(50f, 60f, 140f)
        assertEquals(Color.WHITE, canvas.bitmap.getPixel(100, 50))
        tap(R.id.undo)
        assertEquals(drawn, canvas.bitmap.getPixel(100, 50))

        tap(R.id.save_drawing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val png = shadowOf(activity).resultIntent.getByteArrayExtra("bitmap")!!
        val saved = BitmapFactory.decodeByteArray(png, 0, png.size)
        assertEquals(listOf(canvas.width, canvas.height, drawn), listOf(saved.width, saved.height, saved.getPixel(100, 50)))
    }
}
