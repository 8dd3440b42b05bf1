package com.atlassian.mobilekit.module.feedback.network

import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

/**
 * The issue tracker's REST calls, relative to its base URL (see stubs/README.md, "Feedback issue
 * tracker"). The embeddable key names the feedback form; the request type is the kind of request
 * it files.
 */
internal interface JsdApi {

    /**
     * Multipart upload of files (part "file" each); answers one temporary attachment per file.
     */
    @Multipart
    @POST("rest/feedback/1.0/embeddable/{embeddableKey}/attachments")
    suspend fun uploadAttachment(
        @Path("embeddableKey") embeddableKey: String,
        @Part files: List<MultipartBody.Part>
    ): List<TemporaryAttachment>

    /**
     * Files a request of the given type; the answer's body is not read.
     */
    @POST("rest/feedback/1.0/embeddable/{embeddableKey}/request-types/{requestTypeId}/requests")
    suspend fun create(
        @Path("embeddableKey") embeddableKey: String,
        @Path("requestTypeId") requestTypeId: String,
        @Body request: CreateRequest
    )
}
