/*
 * Builds a Retrofit implementation of LoginInfoService for one server base URL, giving each call a
 * new OkHttp client with the user-agent and server-mobile-app interceptors added.
 */
package com.atlassian.server.serverinfo.service

import com.atlassian.android.common.rest.ServerMobileAppInterceptor
import com.atlassian.android.common.rest.UserAgentInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit

class LoginInfoServiceFactory {

    /**
     * Retrofit's baseUrl throws IllegalArgumentException when the URL can't be parsed or its path
     * doesn't end in "/".
     */
    fun create(baseUrl: String): LoginInfoService {
        val retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(
                OkHttpClient.Builder()
                    .addInterceptor(UserAgentInterceptor())
                    .addInterceptor(ServerMobileAppInterceptor())
                    .build()
            )
            .build()

        return retrofit.create(LoginInfoService::class.java)
    }

}
