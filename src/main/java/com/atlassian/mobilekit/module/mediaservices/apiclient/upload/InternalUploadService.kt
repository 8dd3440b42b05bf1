/*
 * Declares the Retrofit calls for chunked media uploads as suspend functions, each sending auth
 * headers through @HeaderMap. Bodies are Chunks, FileDescriptors, CreateFile or raw chunk bytes.
 * uploadChunk and addChunksToUpload fill their URL paths from eTag and uploadId, and createFile
 * sends collection and occurrenceKey as query parameters.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.upload

import androidx.annotation.Keep
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaAuthHeaders
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

@Keep
internal interface InternalUploadService {

    /**
     * Declared as Any, so callers get the converter's untyped result.
     */
    @POST("upload/createWithFiles")
    suspend fun createUploadsWithFiles(
        @Body descriptors: FileDescriptors,
        @HeaderMap headers: MediaAuthHeaders
    ): Any

    @POST("chunk/probe")
    suspend fun probeChunks(
        @Body chunks: Chunks,
        @HeaderMap headers: MediaAuthHeaders
    ): Any

    @PUT("chunk/{eTag}")
    suspend fun uploadChunk(
        @Path("eTag") eTag: String,
        @Body chunk: RequestBody,
        @HeaderMap headers: MediaAuthHeaders
    )

    @PUT("upload/{uploadId}/chunks")
    suspend fun addChunksToUpload(
        @Path("uploadId") uploadId: String,
        @Body chunks: Chunks,
        @HeaderMap headers: MediaAuthHeaders
    )

    @POST("file/upload")
    suspend fun createFile(
        @Query("collection") collection: String,
        @Query("occurrenceKey") occurrenceKey: String,
        @Body createFile: CreateFile,
        @HeaderMap headers: MediaAuthHeaders
    ): Any
}
