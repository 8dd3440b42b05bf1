package com.atlassian.mobilekit.module.mediaservices.apiclient.image

import com.atlassian.mobilekit.module.mediaservices.common.api.FileLocator

/**
 * Fetches the image representation (a preview or thumbnail) of a file.
 */
interface ImageService {

    /**
     * The image bytes, scaled by the API to fit within the given size when one is given.
     *
     * @throws Exception when there is no image for the file or it cannot be fetched
     */
    suspend fun getImage(fileLocator: FileLocator, width: Int? = null, height: Int? = null): ByteArray
}
