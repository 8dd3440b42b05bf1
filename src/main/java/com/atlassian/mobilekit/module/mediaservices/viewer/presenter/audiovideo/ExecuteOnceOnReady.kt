/*
 * Lets a caller attach a one-shot callback to the player's ready state without tracking listeners
 * itself.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.audiovideo

import com.google.android.exoplayer2.Player

/**
 * Runs an action the first time a player is ready to play (at once if it already is), then stops
 * listening.
 */
class ExecuteOnceOnReady {

    fun execute(player: Player, action: () -> Unit) {
        // A player that is already ready reports no change to READY until it leaves that state, so
        // waiting here could miss it.
        if (player.playbackState == Player.STATE_READY) {
            action()
            return
        }
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                if (state == Player.STATE_READY) {
                    // Removed before the action runs, so a later return to READY, for example
                    // after buffering, does not run it again.
                    player.removeListener(this)
                    action()
                }
            }
        })
    }
}
