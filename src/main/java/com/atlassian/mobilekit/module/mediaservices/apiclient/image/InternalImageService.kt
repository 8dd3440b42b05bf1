package com.atlassian.mobilekit.module.mediaservices.apiclient.image

import androidx.annotation.Keep
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaAuthHeaders
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Internal Retrofit interface class used to access the Media API image endpoint.
 */
@Keep
internal interface InternalImageService {

    /**
     * Absent sizes are left out of the query, and the API answers with its default size.
     */
    @GET("file/{fileId}/image")
    suspend fun getImage(
        @Path("fileId") fileId: String,
        @Query("collection") collection: String?,
        @Query("width") width: Int?,
        @Query("height") height: Int?,
        @Query("mode") mode: String,
        @HeaderMap headers: MediaAuthHeaders
    ): ResponseBody
}
