package com.atlassian.android.common.ui.components

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.AttrRes
import com.atlassian.android.common.model.utils.R
import com.atlassian.android.common.model.utils.databinding.ViewSettingsTextItemSelectableBinding

/**
 * A settings list item that can be selected.
 *
 * @param context the activity context
 * @param attrs the xml attributes
 * @param defStyleAttr the default style
 */
class SettingsTextItemSelectableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : SettingsTextItemView(context, attrs, defStyleAttr) {

    /**
     * Declared before init so the binding exists when isSelected is set below. Inflates directly
     * into this view.
     */
    private val binding =
        ViewSettingsTextItemSelectableBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        val a = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.SettingsTextItemSelectableView,
            0,
            0
        )

        // Goes through the setSelected override, so the tick's visibility matches the XML
        // attribute from the start.
        isSelected = a.getBoolean(
            R.styleable.SettingsTextItemSelectableView_setting_is_selected,
            false
        )
        // The TypedArray must be recycled once read.
        a.recycle()
    }

    /**
     * Name and value are passed to the nested item view instead of the base implementation.
     */
    override fun setName(name: CharSequence?) {
        binding.delegatedSettingsItem.setName(name)
    }

    override fun setValue(value: CharSequence?) {
        binding.delegatedSettingsItem.setValue(value)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        binding.tickIv.visibility = if (selected) View.VISIBLE else View.GONE
    }

    /**
     * Sets a tint colour for the tick.
     *
     * @param color the colour to use for tinting
     */
    fun setTickTintColor(color: Int) {
        // SRC_IN keeps the tick's shape and replaces only its colour.
        binding.tickIv.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
}
