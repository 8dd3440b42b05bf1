/*
 * Renders a media node as a text label and, when a filmstrip listener is available, makes that
 * label open the file. from picks the label, appends it and covers it with a click span, then
 * hands on to the base renderer. A tap builds one item from the same content node and passes it to
 * the handler's listener. DefaultFilmstripItemListener is one such listener: openFile turns each
 * item into a FileLocator and goes through openFiles to the media viewer, while openLink hands the
 * URL to the system.
 */
package com.atlassian.mobilekit.module.editor.render

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Editable
import android.text.Spanned
import android.view.View

import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.module.atlaskit.staging.span.ClickableSpan
import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaItemConfiguration
import com.atlassian.mobilekit.module.mediaservices.common.api.FileLocator
import com.atlassian.mobilekit.module.mediaservices.common.api.toFileLocator
import com.atlassian.mobilekit.module.mediaservices.embed.listener.FilmstripItemListener
import com.atlassian.mobilekit.module.mediaservices.viewer.api.MediaViewer
import com.atlassian.mobilekit.module.renderer.core.TypeRender
import com.atlassian.mobilekit.renderer.core.BaseRenderer
import com.atlassian.mobilekit.renderer.nativerenderer.R

/**
 * A media file met in running text: a tappable label (its "alt" text, or "Attachment") that opens
 * the file through the handler's filmstrip listener. Media groups shown as filmstrips don't come
 * here.
 */
class MediaFileRender(config: BaseRenderer, private val handler: Handler) : TypeRender(config) {

    /**
     * A missing, empty or whitespace-only alt attribute falls back to the localized attachment
     * string.
     */
    override fun from(out: Editable, content: Content) {
        val label = Content.getAttrOrNull(content, ATTR_ALT)?.takeIf { it.isNotBlank() }
            ?: renderer.context.getString(R.string.renderer_media_attachment)
        // Start offset of the label, so the span below covers only the text appended here.
        val at = out.length
        out.append(label)
        // With no listener the label is appended as plain text that can't be tapped.
        handler.filmstripItemListener?.let { listener ->
            val item = com.atlassian.mobilekit.renderer.nativerenderer.MediaItemConfiguration(content)
            out.setSpan(object : android.text.style.ClickableSpan(), ClickableSpan {
                override fun onClick(widget: View) {
                    // Opens a one-item list at index 0, so only this file is offered.
                    listener.openFile(listOf(item), 0)
                }
            }, at, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        super.from(out, content)
    }

    /**
     * Where taps on media go.
     */
    interface Handler {
        val filmstripItemListener: FilmstripItemListener?
    }

    class DefaultHandler(override val filmstripItemListener: FilmstripItemListener?) : Handler

    /**
     * Opens files in the media viewer (nothing happens without one) and links in whatever app
     * handles them.
     */
    class DefaultFilmstripItemListener(
        private val context: Context,
        private val mediaViewer: MediaViewer?
    ) : FilmstripItemListener {

        override fun openFile(ids: List<MediaItemConfiguration>, position: Int) {
            openFiles(ids.map { it.toFileLocator() }, position)
        }

        override fun openFiles(locators: List<FileLocator>, position: Int) {
            // Without a media viewer the call does nothing.
            mediaViewer?.open(context, locators, position)
        }

        override fun openLink(url: Uri) {
            try {
                // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, for
                // example the application context.
                context.startActivity(Intent(Intent.ACTION_VIEW, url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: ActivityNotFoundException) {
                // When no app can view the URI, a warning is logged instead of the exception being
                // thrown.
                Sawyer.safe.w(TAG, e, "No app to open a media link")
            }
        }
    }

    private companion object {
        const val TAG = "MediaFileRender"
        const val ATTR_ALT = "alt"
    }
}
