/*
 * Renders every page of a PDF file into bitmaps on an IO thread and stacks them in a vertical list
 * inside a zoom layout. Zoom and scroll reporting are hooked to that layout's engine. The bitmaps
 * are kept in pages so release can recycle them and so the scroll report can include the page
 * count.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.document

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerEvents
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerItem
import com.atlassian.mobilekit.module.mediaservices.viewer.R
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.FullscreenManager
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.Presenter
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.trackZoom
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.otaliastudios.zoom.ZoomEngine
import com.otaliastudios.zoom.ZoomLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows a document's PDF preview as its pages one under another, the width of the screen, which
 * can be pinched to zoom and panned; a tap shows or hides the viewer's bars. Scrolling past the
 * first page is reported once.
 */
@AutoFactory
class DocumentPresenter(
    @Provided private val layoutInflater: LayoutInflater,
    @Provided private val mediaViewerEvents: MediaViewerEvents,
    @Provided private val fullscreenManager: FullscreenManager,
    private val mediaViewerItem: MediaViewerItem
) : Presenter {

    /**
     * Owned by this presenter: present fills it and release recycles and empties it. Android
     * throws when a recycled bitmap is drawn, so views showing these bitmaps must be gone before
     * release.
     */
    private val pages = mutableListOf<Bitmap>()

    override suspend fun present(container: ViewGroup) {
        val view = layoutInflater.inflate(R.layout.mediaservices_viewer_document, container, false)
        val zoomLayout = view.findViewById<ZoomLayout>(R.id.mediaViewerDocumentZoom)
        val pageList = view.findViewById<LinearLayout>(R.id.mediaViewerDocumentPages)
        // Uses the display's full pixel width rather than the container's, so every bitmap is as
        // wide as the screen whatever the layout.
        val pageWidth = container.resources.displayMetrics.widthPixels

        // Rendering blocks on file reads and on PdfRenderer, so it runs on IO; the views are then
        // built back on the caller's context.
        pages += withContext(Dispatchers.IO) { renderPages(pageWidth) }
        pages.forEach { page ->
            pageList.addView(ImageView(container.context).apply {
                setImageBitmap(page)
                // Keeps the view's height in the bitmap's proportions when the view is stretched
                // to the width of the list.
                adjustViewBounds = true
                setOnClickListener { fullscreenManager.toggle() }
            })
        }
        zoomLayout.engine.trackZoom(mediaViewerEvents)
        // Zoom tracking and scroll tracking are separate listeners on the same engine, and each
        // receives its own onIdle calls.
        trackScrolling(zoomLayout.engine)
        container.addView(view)
    }

    override fun release() {
        pages.forEach { it.recycle() }
        pages.clear()
    }

    /**
     * All pages are rendered before any is returned, so memory holds every page at once. For
     * example, an A4 page of 595 × 842 points at 1080 pixels wide gets a height of 1080 × 842 /
     * 595 = 1528, which is 1080 × 1528 × 4 bytes, about 6.6 MB. The use blocks close each page,
     * the renderer and the descriptor even when rendering throws.
     */
    private fun renderPages(pageWidth: Int): List<Bitmap> =
        ParcelFileDescriptor.open(mediaViewerItem.file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
            PdfRenderer(descriptor).use { renderer ->
                (0 until renderer.pageCount).map { index ->
                    renderer.openPage(index).use { page ->
                        val height = (pageWidth.toFloat() * page.height / page.width).toInt().coerceAtLeast(1)
                        // Filled white first because a new bitmap starts transparent, and a page
                        // without its own background would otherwise show whatever is behind it.
                        // With no clip and no transform, the page is drawn to fill the whole
                        // bitmap.
                        Bitmap.createBitmap(pageWidth, height, Bitmap.Config.ARGB_8888).also { bitmap ->
                            bitmap.eraseColor(Color.WHITE)
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        }
                    }
                }
            }
        }

    /**
     * Reports at most once per presenter: the captured flag is set on the first idle with a
     * negative vertical pan, and later idles do nothing.
     */
    private fun trackScrolling(engine: ZoomEngine) {
        var reported = false
        engine.addListener(object : ZoomEngine.Listener {
            override fun onUpdate(engine: ZoomEngine, matrix: android.graphics.Matrix) = Unit

            override fun onIdle(engine: ZoomEngine) {
                if (!reported && engine.panY < 0f) {
                    reported = true
                    // The page count is the number of rendered bitmaps, which is one per PDF page.
                    mediaViewerEvents.documentScrolled(mediaViewerItem, pages.size)
                }
            }
        })
    }
}
