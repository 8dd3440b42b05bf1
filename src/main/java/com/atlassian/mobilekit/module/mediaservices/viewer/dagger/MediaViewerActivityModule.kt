/*
 * Supplies one viewer screen's graph with objects read from that screen and the files it was
 * opened with, so each screen gets its own set. The fragment manager, inflater and action bar are
 * read from the activity each time they are asked for.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.dagger

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.FragmentManager
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerActivity
import com.atlassian.mobilekit.module.mediaservices.viewer.api.FileLocators

/**
 * What one viewer screen's graph is built from: the screen and the files it pages through.
 */
class MediaViewerActivityModule(
    private val mediaViewerActivity: MediaViewerActivity,
    private val fileLocators: FileLocators
) {
    /**
     * This is the activity itself, not the application context the viewer-wide graph supplies, so
     * views inflated with it get the screen's theme.
     */
    @JvmName("context\$viewer_release")
    internal fun context(): Context = mediaViewerActivity

    @JvmName("mediaViewerActivity\$viewer_release")
    internal fun mediaViewerActivity(): MediaViewerActivity = mediaViewerActivity

    @JvmName("fileLocators\$viewer_release")
    internal fun fileLocators(): FileLocators = fileLocators

    @JvmName("fragmentManager\$viewer_release")
    internal fun fragmentManager(): FragmentManager = mediaViewerActivity.supportFragmentManager

    @JvmName("layoutInflater\$viewer_release")
    internal fun layoutInflater(): LayoutInflater = mediaViewerActivity.layoutInflater

    /**
     * Null until the screen has set up its toolbar.
     */
    @JvmName("actionBar\$viewer_release")
    internal fun actionBar(): ActionBar? = mediaViewerActivity.supportActionBar
}
