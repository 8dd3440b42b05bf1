/*
 * Declares the suspending calls used to send feedback: one uploads a single multipart file part,
 * the other files a request built from its fields.
 */
package com.atlassian.mobilekit.module.feedback.network

import okhttp3.MultipartBody

/**
 * Talks to the issue tracker that receives feedback: uploads one file as a temporary attachment
 * (the answer names its id) and files a request whose fields may refer to those ids. Both throw on
 * network errors and non-2xx answers.
 */
interface JsdClient {
    suspend fun uploadAttachment(screenshot: MultipartBody.Part): List<TemporaryAttachment>

    suspend fun createFeedback(request: CreateRequest)
}
