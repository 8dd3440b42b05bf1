package com.atlassian.server.serverinfo

import com.atlassian.server.serverinfo.data.LoginInfo
import com.atlassian.server.serverinfo.data.ServerInfo
import retrofit2.Retrofit

/**
 * Probes a server: anonymously before log-in (where to log in and under which name), and with the
 * signed-in session's Retrofit after it (push, data center, create-metadata API, analytics).
 * Failures come back as result states, never as exceptions.
 */
interface ServerInfoProvider {

    /**
     * Asks the server at [baseUrl] (with or without a trailing slash) for its log-in details.
     */
    suspend fun getAnonymousLoginInfo(baseUrl: String): LoginInfo

    /**
     * Asks the server at [baseUrl] for its features, through [retrofit] so the session is sent.
     */
    suspend fun getServerInfo(baseUrl: String, retrofit: Retrofit): ServerInfo

    /**
     * The server's own log-in page under [baseUrl], for sites whose info is not fetched.
     */
    fun buildLoginUrl(baseUrl: String): String
}
