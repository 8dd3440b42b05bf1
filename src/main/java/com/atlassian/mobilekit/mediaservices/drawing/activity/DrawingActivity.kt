/*
 * Hosts a freehand drawing screen and returns the finished picture to whichever activity started
 * it. onCreate inflates the bindings, loads the default pen colour and opacity, and then wires
 * every button, panel and picker to a shared DrawView. prevColor and prevAlpha hold the pen's last
 * colour and opacity, so choosing the pen again restores them after the eraser has switched to
 * white. The tool buttons act as a one-of-three selection. Tapping the selected tool a second time
 * opens its settings panel. Saving encodes the canvas as PNG bytes and ends the activity with
 * RESULT_OK.
 */
package com.atlassian.mobilekit.mediaservices.drawing.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.drawable.DrawableCompat
import com.atlassian.mobilekit.mediaservices.drawing.R
import com.atlassian.mobilekit.mediaservices.drawing.databinding.ActivityDrawingBinding
import com.atlassian.mobilekit.mediaservices.drawing.databinding.ColorSettingsBinding
import com.atlassian.mobilekit.mediaservices.drawing.databinding.PenSettingsBinding
import com.atlassian.mobilekit.mediaservices.drawing.widget.DrawView
import java.io.ByteArrayOutputStream

/**
 * Keeps all state in its view bindings and the two remembered pen values; the DrawView holds the
 * drawing itself.
 */
class DrawingActivity : AppCompatActivity() {

    /**
     * Last colour picked for the pen, reapplied each time the pen is chosen.
     */
    private var prevColor = 0
    /**
     * Last opacity value from the opacity bar, shared by the pen and the colour-picker callback.
     */
    private var prevAlpha = 0

    private lateinit var binding: ActivityDrawingBinding
    private lateinit var colorSettings: ColorSettingsBinding
    private lateinit var penSettings: PenSettingsBinding
    private lateinit var drawView: DrawView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDrawingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        colorSettings = binding.colorSettings
        penSettings = binding.penSettings
        // The bindings must be assigned before the setUp calls below, because those methods read
        // these lateinit fields right away.
        drawView = binding.drawView

        prevAlpha = resources.getInteger(R.integer.default_alpha)
        prevColor = resources.getColor(R.color.defaultBrushColor, applicationContext.theme)

        setUpActionBarButtons()
        setUpDrawTools()
    }

    private fun setUpActionBarButtons() {
        binding.imageCloseDrawing.setOnClickListener { finish() }
        binding.saveDrawing.setOnClickListener {
            // The bitmap is written to an in-memory PNG, and the stream is closed once its bytes
            // have been copied out.
            val bitmapBytes = ByteArrayOutputStream().use { stream ->
                drawView.bitmap
                    .compress(
                        Bitmap.CompressFormat.PNG,
                        resources.getInteger(R.integer.bitmap_compression_ratio),
                        stream,
                    )

                stream.toByteArray()
            }
            // The caller receives the PNG bytes under the "bitmap" extra, and the activity
            // finishes only after the result is set.
            Intent().also {
                it.putExtra("bitmap", bitmapBytes)
                setResult(Activity.RESULT_OK, it)
                finish()
            }
        }
        binding.undo.setOnClickListener { drawView.undo() }
        binding.redo.setOnClickListener { drawView.redo() }
    }

    private fun setUpDrawTools() {
        setUpButtons()
        setUpSettings()
    }

    private fun setUpButtons() {
        // The first tap selects the pen and the next tap opens its settings panel; either way the
        // saved colour and opacity are restored.
        binding.penButton.setOnClickListener {
            drawView.color = prevColor
            drawView.setAlpha(prevAlpha)
            // deselectAllTools hides all panels, so switching tools never leaves another tool's
            // panel open.
            when {
                binding.penButton.isSelected -> penSettings.root.visibility = View.VISIBLE
                else -> {
                    deselectAllTools()
                    binding.penButton.isSelected = true
                }
            }
        }

        binding.eraserButton.setOnClickListener {
            // Erasing paints white at the default opacity
            drawView.color = Color.WHITE
            drawView.setAlpha(resources.getInteger(R.integer.default_alpha))
            // The pixel eraser option is marked selected on every eraser tap, whichever eraser
            // option was shown before.
            binding.eraserSettings.pixelEraserButton.isSelected = true
            when {
                binding.eraserButton.isSelected -> binding.eraserSettings.root.visibility = View.VISIBLE
                else -> {
                    deselectAllTools()
                    binding.eraserButton.isSelected = true
                }
            }
        }

        binding.colorButton.setOnClickListener {
            // Tapping colour while it is already selected does nothing, so closing its panel goes
            // only through closeColorSettings.
            if (!binding.colorButton.isSelected) {
                deselectAllTools()
                colorSettings.root.visibility = View.VISIBLE
                binding.colorButton.isSelected = true
            }
        }

        // The pen starts selected, so the first pen tap opens its settings instead of just
        // selecting it.
        binding.penButton.isSelected = true
    }

    private fun setUpSettings() {
        setUpPenSettings()
        setUpEraserSettings()
        setUpColorSettings()
    }

    private fun setUpPenSettings() {
        setUpBrushSizes()

        penSettings.closeImageSettings.setOnClickListener { penSettings.root.visibility = View.GONE }
    }

    /**
     * Each size button sets the stroke width from a dimension resource and then becomes the only
     * selected size.
     */
    private fun setUpBrushSizes() {
        penSettings.brushSize1Button.setOnClickListener {
            drawView.strokeWidth = resources.getDimension(R.dimen.brush_size_1)
            deselectAllBrushSizes()
            penSettings.brushSize1Button.isSelected = true
        }
        penSettings.brushSize2Button.setOnClickListener {
            drawView.strokeWidth = resources.getDimension(R.dimen.brush_size_2)
            deselectAllBrushSizes()
            penSettings.brushSize2Button.isSelected = true
        }
        penSettings.brushSize3Button.setOnClickListener {
            drawView.strokeWidth = resources.getDimension(R.dimen.brush_size_3)
            deselectAllBrushSizes()
            penSettings.brushSize3Button.isSelected = true
        }
        penSettings.brushSize4Button.setOnClickListener {
            drawView.strokeWidth = resources.getDimension(R.dimen.brush_size_4)
            deselectAllBrushSizes()
            penSettings.brushSize4Button.isSelected = true
        }
        penSettings.brushSize5Button.setOnClickListener {
            drawView.strokeWidth = resources.getDimension(R.dimen.brush_size_5)
            deselectAllBrushSizes()
            penSettings.brushSize5Button.isSelected = true
        }
    }

    private fun deselectAllBrushSizes() {
        penSettings.brushSize1Button.isSelected = false
        penSettings.brushSize2Button.isSelected = false
        penSettings.brushSize3Button.isSelected = false
        penSettings.brushSize4Button.isSelected = false
        penSettings.brushSize5Button.isSelected = false
    }

    private fun setUpEraserSettings() {
        binding.eraserSettings.clearPageButton.setOnClickListener { drawView.clearCanvas() }
        binding.eraserSettings.closeEraserSettings.setOnClickListener {
            binding.eraserSettings.root.visibility = View.GONE
        }
    }

    private fun setUpColorSettings() {
        setUpColorChoices()
        setUpOpacityBar()

        colorSettings.closeColorSettings.setOnClickListener {
            colorSettings.root.visibility = View.GONE
            binding.colorButton.isSelected = false
            // Opening colour settings deselected the pen, so this click takes the else branch: it
            // reapplies prevColor and prevAlpha and selects the pen again.
            binding.penButton.callOnClick()
        }
    }

    private fun setUpColorChoices() {
        // A picked colour becomes the new pen colour and is remembered. The current opacity is
        // reapplied, and the tool button and opacity indicator are tinted to match.
        colorSettings.textColorPickerRecyclerView.init({ selectedColor ->
            colorSettings.textColorPickerRecyclerView.update(selectedColor.color, true)
            drawView.color = selectedColor.color
            prevColor = selectedColor.color
            drawView.setAlpha(prevAlpha)

            updateColorButton(selectedColor.color)
            colorSettings.opacityIndicator.setColor(selectedColor.color)
            colorSettings.opacityIndicator.setAlpha(prevAlpha)
        })
    }

    private fun updateColorButton(newColor: Int) {
        binding.colorButton.let {
            // The tint is set on the wrapped form of the button's current drawable.
            val drawable = DrawableCompat.wrap(it.drawable)
            DrawableCompat.setTint(drawable, newColor)
        }
    }

    private fun setUpOpacityBar() {
        colorSettings.opacityBar.setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // The bar's progress is used directly as the alpha value and as the percentage
                    // label; for example, progress 40 sets alpha 40 and shows "40%".
                    drawView.setAlpha(progress)
                    colorSettings.opacityIndicator.setAlpha(progress)
                    // Stored so that later pen selections and colour picks keep this opacity.
                    prevAlpha = progress
                    colorSettings.opacityPercentage.text = "$progress%"
                }
                override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            },
        )
    }

    /**
     * Resets every tool button and hides every panel, and callers then select exactly one tool.
     */
    private fun deselectAllTools() {
        binding.penButton.isSelected = false
        binding.penSettings.root.visibility = View.GONE
        binding.eraserButton.isSelected = false
        binding.eraserSettings.root.visibility = View.GONE
        binding.colorButton.isSelected = false
        binding.colorSettings.root.visibility = View.GONE
    }
}
