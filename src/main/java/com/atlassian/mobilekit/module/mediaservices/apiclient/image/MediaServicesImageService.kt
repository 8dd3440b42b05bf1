/*
 * Serves file images by checking the ImageCache under a key of file id, width and height. Only on
 * a miss does it call the image endpoint on the IO dispatcher with read credentials for the file.
 * Fetched bytes are put into the cache before being returned. Fetch failures propagate to the
 * caller; cache failures do not.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.image

import com.atlassian.mobilekit.module.mediaservices.apiclient.MediaServicesConfiguration
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaAuthContext
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaCollection
import com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit.MediaInterceptor
import com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit.RetrofitCreator
import com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit.retrofitCreatorFor
import com.atlassian.mobilekit.module.mediaservices.common.api.FileLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * [ImageService] over the media API's image call (GET file/{id}/image), with fetched images kept
 * in the [ImageCache] by file id and size.
 */
class MediaServicesImageService(
    retrofitCreator: RetrofitCreator,
    private val imageCache: ImageCache
) : ImageService {

    /**
     * Builds its own RetrofitCreator and a new ImageCache from the configuration's context.
     */
    constructor(mediaServicesConfiguration: MediaServicesConfiguration) : this(
        retrofitCreatorFor(mediaServicesConfiguration),
        ImageCache(mediaServicesConfiguration.context)
    )

    private val service: InternalImageService by lazy { retrofitCreator.create(InternalImageService::class.java) }

    override suspend fun getImage(fileLocator: FileLocator, width: Int?, height: Int?): ByteArray {
        val fileId = fileLocator.id.value
        // Null sizes stay in the key as text: file "abc" at width 100 with no height becomes
        // "abc-100-null". The collection is not part of the key.
        val cacheKey = listOf(fileId, width, height).joinToString("-")
        imageCache.get(cacheKey)?.let { return it }

        val collection = fileLocator.collectionName?.toString()
        val authContext = MediaAuthContext(MediaAuthContext.Type.READ, fileId, collection?.let { MediaCollection(it) })
        // use closes the body once its bytes are read into memory.
        val image = withContext(Dispatchers.IO) {
            service.getImage(fileId, collection, width, height, MODE, MediaInterceptor.headersFor(authContext))
                .use { it.bytes() }
        }
        imageCache.put(cacheKey, image)
        return image
    }

    private companion object {
        /**
         * The whole image scaled to fit the requested box, not cropped.
         */
        const val MODE = "fit"
    }
}
