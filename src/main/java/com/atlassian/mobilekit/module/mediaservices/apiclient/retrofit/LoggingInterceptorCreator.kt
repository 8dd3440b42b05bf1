/*
 * Builds an OkHttp interceptor that times each call around chain.proceed and logs one debug line
 * per response.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit

import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import okhttp3.Interceptor

/**
 * Makes the interceptor that logs each media API call: method, path, status and time taken.
 * Query strings (which can hold credentials) and bodies are left out.
 */
class LoggingInterceptorCreator {

    fun create(): Interceptor = Interceptor { chain ->
        val request = chain.request()
        val start = System.nanoTime()
        val response = chain.proceed(request)
        // Whole milliseconds, truncated: 1,999,999 ns logs as 1 ms. A call whose proceed throws is
        // not logged.
        val tookMs = (System.nanoTime() - start) / 1_000_000
        Sawyer.unsafe.d(TAG, "%s %s -> %d (%d ms)", request.method, request.url.encodedPath, response.code, tookMs)
        response
    }

    private companion object {
        const val TAG = "MediaApi"
    }
}
