/*
 * Begins loading metadata for every file locator on the IO dispatcher as soon as it is
 * constructed. get hands out the current Deferred, and restart replaces it with a fresh load.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer

import com.atlassian.mobilekit.module.mediaservices.dagger.ActivityScope
import com.atlassian.mobilekit.module.mediaservices.viewer.api.FileLocators
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.MediaViewerItemLoader
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

@ActivityScope
class MediaViewerItemsProvider(
    private val fileLocators: FileLocators,
    private val mediaViewerItemLoader: MediaViewerItemLoader
) : CoroutineScope {
    override val coroutineContext: CoroutineContext = Dispatchers.IO
    /**
     * Loading starts during construction. After restart, a caller holding an earlier Deferred
     * keeps that one, and restart neither cancels nor waits for it.
     */
    private var result: Deferred<List<Result<MediaViewerItem>>> = loadAsync()

    fun get() = result

    fun restart() {
        result = loadAsync()
    }

    private fun loadAsync() =
        async { mediaViewerItemLoader.loadMetadata(fileLocators) }
}
