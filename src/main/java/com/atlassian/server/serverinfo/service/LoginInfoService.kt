package com.atlassian.server.serverinfo.service

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The anonymous login-info call. The body is read raw: a log-in page met after a redirect (SSO)
 * is an answer too, not only the JSON.
 */
interface LoginInfoService {

    /** GET of the full login-info [url] (base URL plus the endpoint path). */
    @GET
    suspend fun getLoginInfo(@Url url: String): Response<ResponseBody>
}
