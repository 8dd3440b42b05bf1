/*
 * Returning the body from a suspend function, Retrofit throws HttpException on a non-2xx reply and
 * an IOException on a network failure.
 */
package com.atlassian.server.serverinfo.service

import com.atlassian.server.serverinfo.service.models.ServiceDeskInfo
import retrofit2.http.GET

/**
 * The service desk's public info call, relative to the Retrofit base URL of a signed-in session.
 */
interface JiraServiceDeskInfoService {

    @GET("rest/servicedeskapi/info")
    suspend fun getServiceDeskInfo(): ServiceDeskInfo
}
