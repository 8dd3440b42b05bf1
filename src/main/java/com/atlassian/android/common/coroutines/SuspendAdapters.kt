/*
 * Bridges OkHttp's callback API to coroutines: Call.await enqueues the request and suspends until
 * the callback resumes it with the Response or the IOException.
 */
package com.atlassian.android.common.coroutines

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Enqueues the call and suspends until it responds; cancelling the coroutine cancels the call.
 */
suspend fun Call.await(): Response = suspendCancellableCoroutine { continuation ->
    enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            continuation.resumeWithException(e)
        }

        override fun onResponse(call: Call, response: Response) {
            continuation.resume(response)
        }
    })

    // Here cancel() resolves to the Call's cancel, so cancelling the waiting coroutine aborts the
    // HTTP request.
    continuation.invokeOnCancellation {
        cancel()
    }
}
