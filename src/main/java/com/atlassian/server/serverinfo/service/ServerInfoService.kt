package com.atlassian.server.serverinfo.service

import com.atlassian.server.serverinfo.service.models.ServerInfoResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The server-info call, made with the signed-in session's Retrofit (its JSON converter reads the
 * body).
 */
interface ServerInfoService {

    /** GET of the full server-info [url] (base URL plus the endpoint path). */
    @GET
    suspend fun getServerInfo(@Url url: String): Response<ServerInfoResponse>
}
