/*
 * Configures a player view once per page. attach reads the controller timeout from a resource and
 * turns each controller visibility change into the fullscreen state.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.audiovideo

import android.content.Context
import android.view.View
import com.atlassian.mobilekit.module.mediaservices.viewer.R
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.FullscreenManager
import com.google.android.exoplayer2.ui.PlayerView

/**
 * Ties the viewer's bars to the player's controls: they show and hide together, and the controls
 * hide after the viewer's timeout.
 */
class ExoPlayerFullscreenHelper(
    private val context: Context,
    private val fullscreenManager: FullscreenManager
) {
    fun attach(playerView: PlayerView) {
        playerView.controllerShowTimeoutMs = context.resources.getInteger(R.integer.media_viewer_controls_timeout_ms)
        // Visible controls turn fullscreen off so the bars show. Any other visibility, such as
        // GONE, turns fullscreen on and hides the bars.
        playerView.setControllerVisibilityListener { visibility ->
            fullscreenManager.setFullscreen(visibility != View.VISIBLE)
        }
    }
}
