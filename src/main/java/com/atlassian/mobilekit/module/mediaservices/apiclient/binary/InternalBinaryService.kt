package com.atlassian.mobilekit.module.mediaservices.apiclient.binary

import androidx.annotation.Keep
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaAuthHeaders
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Internal Retrofit interface class used to download files from the Media API.
 */
@Keep
internal interface InternalBinaryService {

    /**
     * The file as it was uploaded.
     */
    @Streaming
    @GET("file/{fileId}/binary")
    suspend fun getBinary(
        @Path("fileId") fileId: String,
        @Query("collection") collection: String?,
        @HeaderMap headers: MediaAuthHeaders
    ): ResponseBody

    /**
     * An artifact, by the url the API gives for it (relative to the API root).
     */
    @Streaming
    @GET
    suspend fun getArtifact(
        @Url url: String,
        @Query("collection") collection: String?,
        @HeaderMap headers: MediaAuthHeaders
    ): ResponseBody
}
