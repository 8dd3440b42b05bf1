/*
 * Defines a Retrofit endpoint that posts a list of analytic events as the request body; callers
 * only get the response status.
 */
package com.atlassian.server.analytics.api.api

import com.atlassian.server.analytics.api.model.ServerAnalyticEvent
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface ServerAnalyticsApi {
  @POST(value = "rest/nativemobile/1.0/analytic")
  suspend fun postEvents(@Body events: List<ServerAnalyticEvent>): Response<Void>
}
