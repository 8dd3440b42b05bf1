/*
 * Builds an image page. The layout is inflated, the view is labelled, taps and zoom are wired and
 * the page is added, and only then is the file loaded. present returns only after the image is
 * shown, and a load failure propagates as the exception thrown by ImageLoader.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.image

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerEvents
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerItem
import com.atlassian.mobilekit.module.mediaservices.viewer.R
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.FullscreenManager
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.Presenter
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.trackZoom
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.otaliastudios.zoom.ZoomLayout

/**
 * Shows an image file, which can be pinched to zoom; a tap shows or hides the viewer's bars.
 */
@AutoFactory
class ImagePresenter(
    @Provided private val layoutInflater: LayoutInflater,
    @Provided private val fullscreenManager: FullscreenManager,
    @Provided private val imageLoader: ImageLoader,
    @Provided private val mediaViewerEvents: MediaViewerEvents,
    private val mediaViewerItem: MediaViewerItem
) : Presenter {

    override suspend fun present(container: ViewGroup) {
        val view = layoutInflater.inflate(R.layout.mediaservices_viewer_image, container, false)
        val imageView = view.findViewById<ImageView>(R.id.mediaViewerImage)
        // The item's name becomes the accessibility label, so a screen reader can announce which
        // file is shown.
        imageView.contentDescription = mediaViewerItem.name
        imageView.setOnClickListener { fullscreenManager.toggle() }
        view.findViewById<ZoomLayout>(R.id.mediaViewerImageZoom).engine.trackZoom(mediaViewerEvents)
        // Added before loading starts, so the page's layout is already on screen while the image
        // is decoded.
        container.addView(view)
        imageLoader.load(mediaViewerItem.file, imageView)
    }
}
