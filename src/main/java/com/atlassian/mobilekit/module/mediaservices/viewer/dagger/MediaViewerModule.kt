/*
 * Supplies the viewer-wide graph with the values passed to MediaViewer.open. It also builds the
 * two media API services, image and metadata, from a retrofit creator and caches that the graph
 * provides. Because the graph stays in a static slot while the viewer is open, the context it
 * hands out is the application's, not the caller's.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.dagger

import android.content.Context
import com.atlassian.mobilekit.module.core.analytics.interfaces.AtlassianUserTracking
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaAuthenticator
import com.atlassian.mobilekit.module.mediaservices.apiclient.image.ImageCache
import com.atlassian.mobilekit.module.mediaservices.apiclient.image.ImageService
import com.atlassian.mobilekit.module.mediaservices.apiclient.image.MediaServicesImageService
import com.atlassian.mobilekit.module.mediaservices.apiclient.items.MediaServicesMetadataService
import com.atlassian.mobilekit.module.mediaservices.apiclient.items.MetadataCache
import com.atlassian.mobilekit.module.mediaservices.apiclient.items.MetadataService
import com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit.RetrofitCreator

/**
 * What the viewer's graph is built from: the app context, analytics, where credentials come from,
 * and whether code files are shown as code; plus the media API services made from them.
 */
class MediaViewerModule(
    private val context: Context,
    private val atlassianUserTracking: AtlassianUserTracking,
    private val mediaAuthenticator: MediaAuthenticator,
    private val codePresenterEnabled: Boolean
) {
    /**
     * Falls back to the given context when there is no application context, so this never returns
     * null.
     */
    @JvmName("context\$viewer_release")
    internal fun context(): Context = context.applicationContext ?: context

    @JvmName("atlassianUserTracking\$viewer_release")
    internal fun atlassianUserTracking(): AtlassianUserTracking = atlassianUserTracking

    @JvmName("mediaAuthenticator\$viewer_release")
    internal fun mediaAuthenticator(): MediaAuthenticator = mediaAuthenticator

    @JvmName("codePresenterEnabled\$viewer_release")
    internal fun codePresenterEnabled(): Boolean = codePresenterEnabled

    /**
     * Wraps the retrofit creator and the image cache in the media services implementation behind
     * ImageService.
     */
    @JvmName("imageService\$viewer_release")
    internal fun imageService(retrofitCreator: RetrofitCreator, imageCache: ImageCache): ImageService =
        MediaServicesImageService(retrofitCreator, imageCache)

    /**
     * Same pattern as imageService: the metadata cache and retrofit creator go into the media
     * services MetadataService implementation.
     */
    @JvmName("metadataService\$viewer_release")
    internal fun metadataService(retrofitCreator: RetrofitCreator, metadataCache: MetadataCache): MetadataService =
        MediaServicesMetadataService(retrofitCreator, metadataCache)
}
