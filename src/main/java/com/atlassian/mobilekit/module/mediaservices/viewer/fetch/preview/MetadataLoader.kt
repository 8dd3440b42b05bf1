/*
 * Turns one file locator into a viewer item. It asks the metadata service for the file and wraps
 * the answer together with the code-presenter flag.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.fetch.preview

import com.atlassian.mobilekit.module.mediaservices.apiclient.items.MetadataService
import com.atlassian.mobilekit.module.mediaservices.common.api.FileLocator
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerItem
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided

/**
 * Describes one file of the viewer: fetches what the media API knows about it.
 */
@AutoFactory
class MetadataLoader(
    @Provided private val metadataService: MetadataService,
    @Provided private val codePresenterEnabled: Boolean,
    private val fileLocator: FileLocator
) {
    /**
     * Errors from getFile are not caught here, so callers see the service's own exceptions. The
     * injected flag is passed unchanged into every item.
     */
    suspend fun load(): MediaViewerItem =
        MediaViewerItem(fileLocator, metadataService.getFile(fileLocator), codePresenterEnabled)
}
