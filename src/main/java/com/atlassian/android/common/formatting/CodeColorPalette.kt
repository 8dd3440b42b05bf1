/*
 * Holds the colors for rendering code: a background, a highlight for bidirectional control
 * characters, and one CodeTagHandler.CodeFormat per syntax class. createFromStyle fills it from
 * the CodeBlock style resource through the CodeBlock styleable, and BidiCodeTagHandler consumes
 * the result.
 */
package com.atlassian.android.common.formatting

import android.content.Context
import androidx.annotation.ColorInt
import com.atlassian.android.common.model.utils.R
import com.atlassian.mobilekit.infrastructure.html.handler.CodeTagHandler

data class CodeColorPalette(
    @ColorInt
    val bgColor: Int,

    @ColorInt
    val bidiHighlightColor: Int,

    val codeFormats: List<CodeTagHandler.CodeFormat>
) {
    companion object {
        fun createFromStyle(context: Context): CodeColorPalette {
            val codeBlockStyle = context.obtainStyledAttributes(
                R.style.CodeBlock,
                R.styleable.CodeBlock
            )

            // An attribute missing from the style yields 0, a fully transparent color; the same
            // fallback applies to every read below.
            val backgroundColor = codeBlockStyle.getColor(
                R.styleable.CodeBlock_codeBlockBgColor,
                0
            )

            val bidiHighlightColor = codeBlockStyle.getColor(
                R.styleable.CodeBlock_bidiHighlightColor,
                0
            )

            val typeColor = codeBlockStyle.getColor(
                R.styleable.CodeBlock_rendererCodeThemeType,
                0
            )

            val stringColor = codeBlockStyle.getColor(
                R.styleable.CodeBlock_rendererCodeThemeString,
                0
            )

            val defaultColor = codeBlockStyle.getColor(
                R.styleable.CodeBlock_rendererCodeThemeOther,
                0
            )

            val keywordColor = codeBlockStyle.getColor(
                R.styleable.CodeBlock_rendererCodeThemeKeyword,
                0
            )

            val commentColor = codeBlockStyle.getColor(
                R.styleable.CodeBlock_rendererCodeThemeComment,
                0
            )

            // Reads the same attribute as defaultColor, so code-tag and code-xml text share one
            // color.
            val tagColor = codeBlockStyle.getColor(
                R.styleable.CodeBlock_rendererCodeThemeOther,
                0
            )

            // Recycle only after the last getColor; the TypedArray must not be read once returned
            // to the pool.
            codeBlockStyle.recycle()

            // Each entry pairs a class name with its color; BidiCodeTagHandler spreads this list
            // into CodeTagHandler's constructor.
            val codeFormats = listOf(
                CodeTagHandler.CodeFormat("code-object", typeColor),
                CodeTagHandler.CodeFormat("code-quote", stringColor),
                CodeTagHandler.CodeFormat("code-xml", defaultColor),
                CodeTagHandler.CodeFormat("code-keyword", keywordColor),
                CodeTagHandler.CodeFormat("code-comment", commentColor),
                CodeTagHandler.CodeFormat("code-tag", tagColor)
            )

            return CodeColorPalette(backgroundColor, bidiHighlightColor, codeFormats)
        }
    }
}
