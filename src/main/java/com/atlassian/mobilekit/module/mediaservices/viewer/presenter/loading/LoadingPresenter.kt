/*
 * A placeholder page made of an inflated spinner layout whose whole area toggles fullscreen on
 * tap. It holds nothing to free, so it keeps Presenter's own release.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.loading

import android.view.LayoutInflater
import android.view.ViewGroup
import com.atlassian.mobilekit.module.mediaservices.viewer.R
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.FullscreenManager
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.Presenter
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided

/**
 * A spinner while a page's file is fetched; a tap shows or hides the viewer's bars.
 */
@AutoFactory
class LoadingPresenter(
    @Provided private val layoutInflater: LayoutInflater,
    @Provided private val fullscreenManager: FullscreenManager
) : Presenter {

    override suspend fun present(container: ViewGroup) {
        val view = layoutInflater.inflate(R.layout.mediaservices_viewer_loading, container, false)
        // The listener is on the root view, so a tap anywhere on the page toggles the bars, not
        // only a tap on the spinner.
        view.setOnClickListener { fullscreenManager.toggle() }
        container.addView(view)
    }
}
