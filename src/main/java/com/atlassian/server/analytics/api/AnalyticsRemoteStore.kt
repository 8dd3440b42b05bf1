/*
 * Sends batches of analytics events to the server through a Retrofit service whose base URL is the
 * sanitized REST URL, with JSON produced by Gson.
 */
package com.atlassian.server.analytics.api

import com.atlassian.android.common.app.utils.UrlUtils
import com.atlassian.server.analytics.api.api.ServerAnalyticsApi
import com.atlassian.server.analytics.api.model.ServerAnalyticEvent
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class AnalyticsRemoteStore(client: OkHttpClient, restUrl: String) {
    private var backendAPI: ServerAnalyticsApi =
        Retrofit.Builder()
            .client(client)
            .baseUrl(UrlUtils.sanitize(restUrl))
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .build()
            .create(ServerAnalyticsApi::class.java)

    /**
     * The raw Response is returned, so the caller must check the HTTP status itself; network
     * failures still throw.
     */
    open suspend fun send(events: List<ServerAnalyticEvent>): Response<Void> {
        return backendAPI.postEvents(events)
    }
}
