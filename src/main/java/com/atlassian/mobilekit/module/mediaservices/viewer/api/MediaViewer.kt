/*
 * Starts the viewer screen for a list of media API files. open builds a fresh viewer graph from
 * the tracker, the authenticator and the code-presenter flag, and stores it in the shared
 * MediaViewerComponent.Instance slot. It then launches MediaViewerActivity with the files as an
 * intent extra. The graph must be stored before the activity starts, since the screen takes its
 * component from that slot.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.atlassian.mobilekit.module.core.analytics.interfaces.AtlassianUserTracking
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaAuthenticator
import com.atlassian.mobilekit.module.mediaservices.common.api.FileLocator
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerActivity
import com.atlassian.mobilekit.module.mediaservices.viewer.dagger.DaggerMediaViewerComponent
import com.atlassian.mobilekit.module.mediaservices.viewer.dagger.MediaViewerComponent
import com.atlassian.mobilekit.module.mediaservices.viewer.dagger.MediaViewerModule

/**
 * Opens media API files in the full-screen viewer, which pages through them.
 */
class MediaViewer(
    private val atlassianUserTracking: AtlassianUserTracking,
    private val mediaAuthenticator: MediaAuthenticator,
    private val codePresenterEnabled: Boolean
) {

    /**
     * Shows [locators], starting at [position]. Does nothing for an empty list.
     */
    fun open(context: Context, locators: List<FileLocator>, position: Int) {
        // Returning here means no graph is built and no screen starts.
        if (locators.isEmpty()) return
        // Each call replaces the graph left by the previous open.
        MediaViewerComponent.Instance.mediaViewerComponent = DaggerMediaViewerComponent.builder()
            .mediaViewerModule(MediaViewerModule(context, atlassianUserTracking, mediaAuthenticator, codePresenterEnabled))
            .build()
        // coerceIn clamps the position so the check in FileLocators cannot throw: with 3 files, 5
        // becomes 2 and -1 becomes 0.
        val intent = Intent(context, MediaViewerActivity::class.java)
            .putExtra(MediaViewerActivity.FILE_LOCATORS, FileLocators(locators, position.coerceIn(locators.indices)))
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity, such as the application context.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
