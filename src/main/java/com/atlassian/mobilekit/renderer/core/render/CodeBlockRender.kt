/*
 * Renders a code block: puts a line-number span in front of each line, then syntax-highlights the
 * text, and covers the block with a code-block span and a monospace typeface. Highlighting runs
 * inline inside table cells and otherwise on the handler's coroutine scope with the default
 * dispatcher. Subclasses can change the colours by overriding getCodeTheme.
 */
package com.atlassian.mobilekit.renderer.core.render

import android.content.Context
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TypefaceSpan

import com.atlassian.mobilekit.androidextensions.getColorFromAttributes
import com.atlassian.mobilekit.coroutines.DispatcherProvider
import com.atlassian.mobilekit.fabric.syntaxhighlighting.CodeTheme
import com.atlassian.mobilekit.fabric.syntaxhighlighting.ComputeLexems
import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.renderer.core.BaseRenderer
import com.atlassian.mobilekit.renderer.core.render.span.CodeBlockSpan
import com.atlassian.mobilekit.renderer.core.render.span.LineNumberSpan
import com.atlassian.mobilekit.renderer.nativerenderer.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class CodeBlockRender(
    renderConfig: BaseRenderer,
    private val handler: Handler,
    private val dispatcherProvider: DispatcherProvider = DispatcherProvider()
) : ParagraphRender(renderConfig) {

    override fun end(out: Editable, content: Content) {
        // Assumes the code text ends the output, so each line's offset is found by walking back
        // from the end.
        var lastSpanLocation = out.length
        val lines = content.content?.firstOrNull()?.text?.lines()

        // No line numbers are added when the node has no first child or that child has no text; an
        // empty text still gives one line.
        lines?.reversed()?.forEachIndexed { i, s ->
            val lineSpan = SpannableStringBuilder()

            lineSpan.append(" ")
            lineSpan.setSpan(
                LineNumberSpan(renderer.context, lines.size - i, lines.size),
                0,
                lineSpan.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            // Inserting at an offset leaves earlier text in place, so walking the lines backwards
            // keeps earlier offsets valid. Example: "ab\ncd" ending an output of length L: "cd"
            // starts at L-2 and gets number 2 of 2; stepping back 1 more skips the newline, and
            // "ab" at L-5 gets number 1.
            lastSpanLocation -= s.length
            out.insert(lastSpanLocation, lineSpan)
            lastSpanLocation -= 1 // account for the added span
        }

        super.end(out, content)

        // A table-cell marker in the node's metadata decides whether highlighting runs
        // synchronously.
        val isInsideATable = Content.getMetadata(content, IsInsideTableCellMarker::class.java) != null
        // Falls back to "java" when the node has no language attribute.
        val language = (content.attrs?.get("language") as String?) ?: "java"

        val start = contentStart
        val end = contentEnd

        // Taken as a String before any launch, so the background highlighter works on the text as
        // it is at this moment.
        val lexemsInput = out.subSequence(start, end).toString()
        if (isInsideATable) {
            // Run synchronously when inside a table cell
            ComputeLexems(language, out, contentStart, getCodeTheme(renderer.context), lexemsInput).execute()
        } else {
            handler.coroutineScope.launch(dispatcherProvider.default) {
                ComputeLexems(language, out, contentStart, getCodeTheme(renderer.context), lexemsInput).execute()
            }
        }
        // Counted again from the node's text; 0 when there is none.
        val lineCount = content.content?.firstOrNull()?.text?.lines()?.size ?: 0
        out.setSpan(
            CodeBlockSpan(renderer.context, lineCount),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        out.setSpan(TypefaceSpan("monospace"), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Builds six styles from theme attributes, each paired with a fixed integer; override to
     * supply other colours.
     */
    open fun getCodeTheme(context: Context) = CodeTheme(
        CodeTheme.Style(
            context.getColorFromAttributes(R.attr.rendererCodeThemeKeyword), 1
        ),
        CodeTheme.Style(
            context.getColorFromAttributes(R.attr.rendererCodeThemeString), 0
        ),
        CodeTheme.Style(
            context.getColorFromAttributes(R.attr.rendererCodeThemeComment), 2
        ),
        CodeTheme.Style(
            context.getColorFromAttributes(R.attr.rendererCodeThemeType), 0
        ),
        CodeTheme.Style(
            context.getColorFromAttributes(R.attr.rendererCodeThemeLiteral), 0
        ),
        CodeTheme.Style(
            context.getColorFromAttributes(R.attr.rendererCodeThemeOther), 0
        )
    )

    /**
     * Supplies the scope that background highlighting is launched in.
     */
    interface Handler {
        val coroutineScope: CoroutineScope
    }

    class DefaultHandler(override val coroutineScope: CoroutineScope) : Handler
}
