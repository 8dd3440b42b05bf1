/*
 * Reports media viewer analytics for audio and video playback. It logs ExoPlayer errors and hooks
 * the control bar's time bar and play and pause buttons so that they send seek, play and pause
 * events. The listeners are attached during init, so the controls view must already be inside
 * playerView when this object is built. The scrub callbacks share the scrubberMoved flag to tell a
 * drag from a tap, and createPlaybackTime turns positions into the values each event carries.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.audiovideo

import android.view.View
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerEvents
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerItem
import com.atlassian.mobilekit.module.mediaservices.viewer.PlaybackTime
import com.atlassian.mobilekit.module.mediaservices.viewer.R
import com.atlassian.mobilekit.module.mediaservices.viewer.SeekerInput
import com.atlassian.mobilekit.module.mediaservices.viewer.databinding.MediaservicesViewerAvControlsBinding
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.TimeBar
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided

@AutoFactory
class AnalyticsEventListener(
    @Provided private val mediaViewerEvents: MediaViewerEvents,
    private val exoPlayer: ExoPlayer,
    playerView: View,
    private val mediaViewerItem: MediaViewerItem
) : Player.EventListener {
    private val controlsBinding = MediaservicesViewerAvControlsBinding.bind(playerView.findViewById(R.id.controls))

    /**
     * Set by onScrubMove and read in onScrubStop to choose between dragged and clicked; it is
     * cleared after a seek is reported.
     */
    private var scrubberMoved = false

    init {
        addTimeBarListener()
        addPlayPauseListener()
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        // Known error types are unwrapped to their underlying cause so the log carries that
        // exception; any other type logs the ExoPlaybackException itself.
        val exception = when (error.type) {
            ExoPlaybackException.TYPE_SOURCE -> error.sourceException
            ExoPlaybackException.TYPE_RENDERER -> error.rendererException
            ExoPlaybackException.TYPE_UNEXPECTED -> error.unexpectedException
            else -> error
        }
        Sawyer.safe.wtf("AnalyticsEventListener", exception, "exoPlayer exception of type [${error.type}] for ${mediaViewerItem.id}")
    }

    private fun addTimeBarListener() =
        controlsBinding.exoProgress.addListener(object : TimeBar.OnScrubListener {
            // Assigned at each scrub start; onScrubStop reads it, so a stop must follow a start.
            private lateinit var startTime: PlaybackTime

            override fun onScrubStart(timeBar: TimeBar, position: Long) {
                startTime = createPlaybackTime(position)
            }

            override fun onScrubMove(timeBar: TimeBar, position: Long) {
                scrubberMoved = true
            }

            override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
                if (!canceled) {
                    // A press and release with no move in between is reported as clicked.
                    val input = if (scrubberMoved) SeekerInput.dragged else SeekerInput.clicked
                    mediaViewerEvents.audioVideoSeek(mediaViewerItem, startTime, createPlaybackTime(position), input)
                    scrubberMoved = false
                }
            }
        })

    private fun addPlayPauseListener() {
        controlsBinding.exoPlay.setOnClickListener {
            // After playback ends, the player seeks to the current window's default position so
            // that play restarts instead of staying at the end.
            if (exoPlayer.playbackState == Player.STATE_ENDED) {
                exoPlayer.seekTo(exoPlayer.currentWindowIndex, C.TIME_UNSET)
            }
            exoPlayer.playWhenReady = true
            // The event time is read from the player's current position at the moment of the
            // click.
            mediaViewerEvents.playButtonClicked(mediaViewerItem, createPlaybackTime())
        }
        controlsBinding.exoPause.setOnClickListener {
            exoPlayer.playWhenReady = false
            mediaViewerEvents.pauseButtonClicked(mediaViewerItem, createPlaybackTime())
        }
    }

    /**
     * An unknown or zero duration yields a relative time of 0, so the integer division below never
     * divides by zero. Otherwise the second value is the position as a percentage of the duration,
     * truncated: duration 60000 and position 15000 give 25.
     */
    private fun createPlaybackTime(currentPosition: Long = exoPlayer.currentPosition): PlaybackTime =
        exoPlayer.duration.let { duration ->
            if (duration <= 0L)
                PlaybackTime(currentPosition, 0)
            else
                PlaybackTime(currentPosition, (currentPosition * 100 / duration).toInt())
        }
}
