/*
 * Renders a short status label as a text view whose text colour and background fill come from an
 * Appearance entry and whose padding comes from a LozengeSize. Construction reads the appearance,
 * size and multiline attributes from XML through init. Each setter applies its change right away.
 * Both enums map attribute integers back to entries and fall back to DEFAULT for unknown values.
 */
package com.atlassian.mobilekit.module.atlaskit.components

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.annotation.ColorRes
import com.atlassian.mobilekit.androidextensions.obtainStyledAttributes
import com.atlassian.mobilekit.androidextensions.resolveScaledDimen
import com.atlassian.mobilekit.module.atlaskit.R

class LozengeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.akLozengeStyle
) : BaseAppearanceTextView<LozengeView.Appearance>(Appearance.DEFAULT, context, attrs, defStyleAttr) {

    /**
     * The setter returns early on an unchanged value, and the field starts at DEFAULT. Assigning
     * DEFAULT to a fresh view therefore leaves its existing padding as is; DEFAULT padding is
     * applied only when switching back from SMALL.
     */
    var size: LozengeSize = LozengeSize.DEFAULT
        set(value) {
            if (field == value) return
            field = value

            when (value) {
                LozengeSize.DEFAULT -> {
                    val horizontalPadding = resources.getDimensionPixelSize(R.dimen.ak_base_appearance_text_view_side_padding)
                    val topPadding = resources.getDimensionPixelSize(R.dimen.ak_base_appearance_text_view_top_padding)
                    val bottomPadding = resources.getDimensionPixelSize(R.dimen.ak_base_appearance_text_view_bottom_padding)
                    setPadding(horizontalPadding, topPadding, horizontalPadding, bottomPadding)
                }
                LozengeSize.SMALL -> {
                    // SMALL uses equal side padding of 5, none on top and 1 at the bottom, each
                    // passed through resolveScaledDimen rather than read from dimension resources.
                    setPadding(
                        context.resolveScaledDimen(5.0f),
                        context.resolveScaledDimen(0.0f),
                        context.resolveScaledDimen(5.0f),
                        context.resolveScaledDimen(1.0f)
                    )
                }
            }
        }

    var multiline = false
        set(value) {
            field = value
            // There is no equality check, so every assignment rewrites maxLines.
            maxLines = when (value) {
                true -> 2
                false -> 1
            }
        }

    init {
        init(attrs, defStyleAttr)
    }

    override fun onAppearanceUpdated(newAppearance: Appearance) {
        // Only the text colour is set here; the matching fill colour is applied to the background
        // in Appearance.createBackground.
        setTextColor(resources.getColor(newAppearance.textColor, context.theme))
    }

    private fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        obtainStyledAttributes(
            attrs,
            R.styleable.LozengeView,
            defStyleAttr
        ) {
            // For DEFAULT the ordinal and the xmlValue are both 0, so a missing attribute maps
            // back to DEFAULT in either enum.
            val appearanceAsInt = it.getInt(R.styleable.LozengeView_lozengeAppearance, Appearance.DEFAULT.ordinal)
            val sizeAsInt = it.getInt(R.styleable.LozengeView_size, LozengeSize.DEFAULT.ordinal)
            // An unknown size integer also ends at DEFAULT, because fromXmlAttr falls back to it
            // and the setter then returns early.
            if (sizeAsInt != LozengeSize.DEFAULT.xmlValue) {
                size = LozengeSize.fromXmlAttr(sizeAsInt)
            }
            appearance = Appearance.fromXmlAttr(appearanceAsInt)
            multiline = it.getBoolean(R.styleable.LozengeView_multiline, false)
        }
    }

    /**
     * Each entry pairs an attribute integer, equal to its ordinal from 0 to 19, with a fill and a
     * text colour resource. Some entries share both colours, such as SUCCESS and GREEN.
     */
    enum class Appearance(
        val xmlValue: Int,
        @ColorRes private val fillColor: Int,
        @ColorRes val textColor: Int
    ) : BaseAppearance {
        DEFAULT(0, R.color.N20, R.color.N700),
        SUCCESS(1, R.color.G50, R.color.G500),
        REMOVED(2, R.color.R50, R.color.R500),
        IN_PROGRESS(3, R.color.B50, R.color.B500),
        NEW(4, R.color.P50, R.color.P400),
        MOVED(5, R.color.Y50, R.color.N600),
        PURPLE(6, R.color.P50, R.color.P500),
        BLUE(7, R.color.B50, R.color.B500),
        GREEN(8, R.color.G50, R.color.G500),
        TEAL(9, R.color.T50, R.color.T500),
        YELLOW(10, R.color.Y50, R.color.Y500),
        ORANGE(11, R.color.R50, R.color.R400),
        DARK_PURPLE(12, R.color.P400, R.color.N0),
        DARK_BLUE(13, R.color.B400, R.color.N0),
        DARK_GREEN(14, R.color.G400, R.color.N0),
        DARK_TEAL(15, R.color.T400, R.color.N0),
        DARK_YELLOW(16, R.color.Y400, R.color.N0),
        DARK_ORANGE(17, R.color.R400, R.color.N0),
        GREY(18, R.color.N30, R.color.N500),
        DARK_GREY(19, R.color.N500, R.color.N0);

        override fun createBackground(context: Context, shape: BaseAppearance.Shape): GradientDrawable {
            val background = super.createBackground(context, shape)
            background.setColor(context.resources.getColor(fillColor, context.theme))
            return background
        }

        companion object {
            fun fromXmlAttr(xmlValue: Int): Appearance {
                // For example, 5 gives MOVED and 42 gives DEFAULT.
                return values().firstOrNull { it.xmlValue == xmlValue } ?: DEFAULT
            }
        }
    }

    enum class LozengeSize(val xmlValue: Int) {
        DEFAULT(0),
        SMALL(1);

        companion object {
            fun fromXmlAttr(xmlValue: Int): LozengeSize {
                return values().firstOrNull { it.xmlValue == xmlValue } ?: DEFAULT
            }
        }
    }
}
