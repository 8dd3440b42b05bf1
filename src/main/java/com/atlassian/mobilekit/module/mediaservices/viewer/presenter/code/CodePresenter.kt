/*
 * Renders a text file as syntax-highlighted code. The file is read and its spans are computed off
 * the main thread, and the result is then put into a text view whose taps toggle the bars. Any
 * failure other than cancellation is reported as a code presenter failure and rethrown to the
 * caller. On success the view is added and the number of applied spans is reported.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.code

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.atlassian.mobilekit.fabric.syntaxhighlighting.CodeTheme
import com.atlassian.mobilekit.fabric.syntaxhighlighting.ComputeLexems
import com.atlassian.mobilekit.fabric.syntaxhighlighting.fileExtension
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerEvents
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerItem
import com.atlassian.mobilekit.module.mediaservices.viewer.R
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.FullscreenManager
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.Presenter
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows a source file as text, highlighted by the language its extension names; a tap shows or
 * hides the viewer's bars.
 */
@AutoFactory
class CodePresenter(
    @Provided private val mediaViewerEvents: MediaViewerEvents,
    @Provided private val layoutInflater: LayoutInflater,
    @Provided private val fullscreenManager: FullscreenManager,
    private val mediaViewerItem: MediaViewerItem
) : Presenter {

    override suspend fun present(container: ViewGroup) {
        val view = layoutInflater.inflate(R.layout.mediaservices_viewer_code, container, false)
        val textView = view.findViewById<TextView>(R.id.mediaViewerCode)
        // Reading and lexing both run on the default dispatcher, while the view work before and
        // after stays on the caller's context.
        val highlighted = try {
            withContext(Dispatchers.Default) { highlight(container.context, mediaViewerItem.file.readText()) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            mediaViewerEvents.codePresenterFailure(mediaViewerItem)
            throw e
        }
        textView.text = highlighted
        textView.setOnClickListener { fullscreenManager.toggle() }
        container.addView(view)
        // Any matches every span type, so this counts all spans that ComputeLexems set on the
        // text, and plain text with no spans reports 0.
        mediaViewerEvents.codePresenterShown(mediaViewerItem, highlighted.getSpans(0, highlighted.length, Any::class.java).size)
    }

    private fun highlight(context: Context, code: String): Spanned {
        val spannable = SpannableString(code)
        // The language comes from the item's name rather than the file path. The spans are applied
        // directly to spannable, which is why spannable itself is returned.
        ComputeLexems(fileExtension(mediaViewerItem.name), spannable, 0, codeTheme(context), code).execute()
        return spannable
    }

    private fun codeTheme(context: Context): CodeTheme {
        // Resolves a color resource to its value for the context's theme and pairs it with a
        // Typeface style constant.
        fun style(color: Int, typeface: Int) = CodeTheme.Style(context.getColor(color), typeface)
        return CodeTheme(
            style(R.color.media_viewer_code_keyword, Typeface.BOLD),
            style(R.color.media_viewer_code_string, Typeface.NORMAL),
            style(R.color.media_viewer_code_comment, Typeface.ITALIC),
            style(R.color.media_viewer_code_type, Typeface.NORMAL),
            style(R.color.media_viewer_code_literal, Typeface.NORMAL),
            style(R.color.media_viewer_code_default, Typeface.NORMAL)
        )
    }
}
