/*
 * Every create call builds a new player with default settings from the stored context. The caller
 * owns that player and must release it, as AudioVideoPresenter does.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.audiovideo

import android.content.Context
import com.google.android.exoplayer2.SimpleExoPlayer

/**
 * Makes the player of an audio or video page.
 */
class ExoPlayerCreator(private val context: Context) {
    fun create(): SimpleExoPlayer = SimpleExoPlayer.Builder(context).build()
}
