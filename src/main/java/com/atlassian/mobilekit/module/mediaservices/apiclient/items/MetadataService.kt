package com.atlassian.mobilekit.module.mediaservices.apiclient.items

import com.atlassian.mobilekit.module.mediaservices.apiclient.item.MediaFile
import com.atlassian.mobilekit.module.mediaservices.common.api.FileLocator

/**
 * Fetches what the media API knows about a file.
 */
interface MetadataService {

    /**
     * @throws Exception when the file cannot be described (network, credentials, unknown file)
     */
    suspend fun getFile(fileLocator: FileLocator): MediaFile
}
