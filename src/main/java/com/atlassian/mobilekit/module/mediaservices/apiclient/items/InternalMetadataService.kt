package com.atlassian.mobilekit.module.mediaservices.apiclient.items

import androidx.annotation.Keep
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaAuthHeaders
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * Internal Retrofit interface class used to access Media API endpoint.
 */
@Keep
internal interface InternalMetadataService {

    /**
     * Returns a Call, so the request runs only when executed or enqueued; the response body is
     * untyped.
     */
    @POST("items")
    fun get(@Body descriptors: Descriptors, @HeaderMap headers: MediaAuthHeaders): Call<Any>
}
