/*
 * Describes one file by calling the media API's items endpoint with read credentials scoped to the
 * file and its collection, then picking the returned entry whose id matches. A result whose
 * processing has finished is written to MetadataCache. A network-level IO failure, or a response
 * that lacks the file, is answered from that cache instead. As a result, a file seen once in a
 * finished state can still be described when the API cannot be reached.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.items

import com.atlassian.mobilekit.module.mediaservices.apiclient.MediaServicesConfiguration
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaAuthContext
import com.atlassian.mobilekit.module.mediaservices.apiclient.item.MediaFile
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaCollection
import com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit.MediaInterceptor
import com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit.RetrofitCreator
import com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit.retrofitCreatorFor
import com.atlassian.mobilekit.module.mediaservices.common.api.FileLocator
import com.google.gson.Gson
import java.io.FileNotFoundException
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * [MetadataService] over the media API's items call (POST items). Files whose processing has
 * finished are remembered in the [MetadataCache], which answers when the API cannot be reached.
 */
class MediaServicesMetadataService(
    retrofitCreator: RetrofitCreator,
    private val metadataCache: MetadataCache
) : MetadataService {

    /**
     * Builds the Retrofit creator and the cache from one configuration; the cache takes the
     * configuration's Context for its file store.
     */
    constructor(mediaServicesConfiguration: MediaServicesConfiguration) : this(
        retrofitCreatorFor(mediaServicesConfiguration),
        MetadataCache(mediaServicesConfiguration.context)
    )

    /**
     * Created on the first getFile call, not at construction, so building this service makes no
     * Retrofit service yet.
     */
    private val service: InternalMetadataService by lazy { retrofitCreator.create(InternalMetadataService::class.java) }
    private val gson = Gson()

    override suspend fun getFile(fileLocator: FileLocator): MediaFile = withContext(Dispatchers.IO) {
        val fileId = fileLocator.id.value
        try {
            val authContext = MediaAuthContext(
                MediaAuthContext.Type.READ,
                fileId,
                fileLocator.collectionName?.let { MediaCollection(it.toString()) }
            )
            // execute() blocks the calling thread, which is why the whole body runs inside
            // withContext(Dispatchers.IO).
            val response = service.get(Descriptors.of(listOf(fileLocator)), MediaInterceptor.headersFor(authContext)).execute()
            if (!response.isSuccessful) {
                // retrofit2.HttpException is a RuntimeException, not an IOException, so an error
                // status skips the cache fallback below and reaches the caller as is.
                throw HttpException(response)
            }
            // Round-trips the body through a Gson JSON tree so it can be read as ItemsResponse.
            val items = gson.fromJson(gson.toJsonTree(response.body()), ItemsResponse::class.java)
            // A response with no entry for this id becomes FileNotFoundException, which is an
            // IOException, so it does fall back to the cache.
            val mediaFile = items?.toMediaFiles()?.firstOrNull { it.id == fileId }
                ?: throw FileNotFoundException("The media API does not describe file $fileId")
            // Only finished files are stored; a file still processing is returned but not kept, so
            // a fallback never yields a pending state written here.
            if (mediaFile.details.processingStatus == MediaFile.ProcessingStatus.SUCCEEDED) {
                metadataCache.put(mediaFile)
            }
            mediaFile
        } catch (e: IOException) {
            // Rethrows the original IO error when the cache has no entry for the id.
            metadataCache.get(fileId) ?: throw e
        }
    }
}
