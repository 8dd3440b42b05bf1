/*
 * Builds an audio or video page. present resolves an authenticated URI for the item's playable
 * artifact, inflates the player layout and creates a player. It then wires analytics and bar
 * hiding to that player, adds the page and starts loading. The player is kept in a field so
 * release can free it, and release does nothing before present has run.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.audiovideo

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerItem
import com.atlassian.mobilekit.module.mediaservices.viewer.NamedArtifact
import com.atlassian.mobilekit.module.mediaservices.viewer.R
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.AuthenticatedUriBuilder
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.Presenter
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided

/**
 * Plays an audio or video file by streaming its playable artifact (e.g. "video_1280.mp4") from the
 * media API, with the viewer's own controls; the controls show once the player is ready.
 */
@AutoFactory
class AudioVideoPresenter(
    @Provided private val context: Context,
    @Provided private val layoutInflater: LayoutInflater,
    @Provided private val exoPlayerFullscreenHelper: ExoPlayerFullscreenHelper,
    @Provided private val analyticsEventListenerFactory: AnalyticsEventListenerFactory,
    @Provided private val executeOnceOnReady: ExecuteOnceOnReady,
    @Provided private val exoPlayerCreator: ExoPlayerCreator,
    @Provided private val authenticatedUriBuilder: AuthenticatedUriBuilder,
    private val mediaViewerItem: MediaViewerItem
) : Presenter {

    /**
     * Null before present and after release. It is set as soon as the player is created, so
     * release still frees the player if a later step in present throws.
     */
    private var player: SimpleExoPlayer? = null

    override suspend fun present(container: ViewGroup) {
        // The cast throws ClassCastException when the item's viewable is not a NamedArtifact, so
        // this presenter must only be used for items with a named playable artifact.
        val artifact = mediaViewerItem.mediaViewable as NamedArtifact
        val uri = authenticatedUriBuilder.build(mediaViewerItem.fileLocator, artifact.artifact.url)

        val view = layoutInflater.inflate(R.layout.mediaservices_viewer_audio_video, container, false)
        val playerView = view.findViewById<PlayerView>(R.id.mediaViewerPlayer)
        val exoPlayer = exoPlayerCreator.create().also { player = it }
        playerView.player = exoPlayer
        // Attached before prepare, so the listener sees every state change from the first load
        // onward.
        exoPlayer.addListener(analyticsEventListenerFactory.create(exoPlayer, playerView, mediaViewerItem))
        exoPlayerFullscreenHelper.attach(playerView)
        container.addView(view)

        // The media item is set and the ready action registered before prepare. The player is
        // still idle at that point, so ExecuteOnceOnReady waits for the ready state and the
        // controller is shown when loading finishes.
        exoPlayer.setMediaItem(MediaItem.fromUri(uri))
        executeOnceOnReady.execute(exoPlayer) { playerView.showController() }
        exoPlayer.prepare()
    }

    override fun release() {
        // A second call does nothing, because the field has already been cleared.
        player?.release()
        player = null
    }
}
