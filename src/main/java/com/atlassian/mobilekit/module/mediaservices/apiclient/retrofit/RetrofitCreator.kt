/*
 * Builds one OkHttp client and one Retrofit on first use and hands out service proxies from them.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit

import com.atlassian.mobilekit.module.mediaservices.apiclient.MediaServicesConfiguration
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.LegacyMediaAuthenticator
import com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit.progress.ProgressSupport
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Makes the Retrofit services of the media API. They all share one OkHttp client, whose
 * [MediaInterceptor] authenticates every call and moves it onto the API's base url.
 */
class RetrofitCreator(
    mediaInterceptor: MediaInterceptor,
    val progressSupport: ProgressSupport,
    loggingInterceptorCreator: LoggingInterceptorCreator
) {
    /**
     * Lazy, so nothing is built until the first create(). Kotlin's default lazy is synchronized,
     * so concurrent first calls still build only one client.
     */
    private val retrofit: Retrofit by lazy {
        // The media interceptor is an application interceptor, so it runs once per call before any
        // redirects or retries. The logging interceptor is a network interceptor, so it sees the
        // rebased, authenticated request.
        val client = OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .addInterceptor(mediaInterceptor)
            .addNetworkInterceptor(loggingInterceptorCreator.create())
            .build()
        // Service paths are relative to the placeholder, which MediaInterceptor replaces on each
        // call. The placeholder ends in a slash, as Retrofit requires of a base url.
        Retrofit.Builder()
            .baseUrl(MediaApiUrl.PLACEHOLDER_BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    /**
     * Reified shortcut: create<UploadService>() calls create(UploadService::class.java).
     */
    inline fun <reified T> create(): T = create(T::class.java)

    private companion object {
        const val TIMEOUT_SECONDS = 30L
    }
}

/**
 * A creator for components built from the host app's configuration alone: credentials come from
 * its auth request.
 */
internal fun retrofitCreatorFor(mediaServicesConfiguration: MediaServicesConfiguration) = RetrofitCreator(
    MediaInterceptor(
        mediaServicesConfiguration.atlassianUserTracking,
        LegacyMediaAuthenticator(mediaServicesConfiguration)
    ),
    ProgressSupport(),
    LoggingInterceptorCreator()
)
