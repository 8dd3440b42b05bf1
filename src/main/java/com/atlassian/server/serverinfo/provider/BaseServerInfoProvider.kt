/*
 * Resolves a site's anonymous login details and its server capabilities over HTTP, turning each
 * response code and caught exception into a LoginInfo or ServerInfo result. Subclasses set the
 * endpoint paths, the login action, the service factory and the fallback behavior through the
 * constructor, and the class holds no other state. getAnonymousLoginInfo builds its own service
 * from the factory, while getServerInfo uses the Retrofit instance the caller passes. Both methods
 * hand 404 responses, and 401 responses for login info, to the fallback's older flows.
 */
package com.atlassian.server.serverinfo.provider

import com.atlassian.android.common.app.utils.UrlUtils
import com.atlassian.server.serverinfo.ServerInfoProvider
import com.atlassian.server.serverinfo.data.LoginInfo
import com.atlassian.server.serverinfo.data.ServerInfo
import com.atlassian.server.serverinfo.service.LoginInfoServiceFactory
import com.atlassian.server.serverinfo.service.ServerInfoService
import com.atlassian.server.serverinfo.service.models.LoginInfoResponse
import com.atlassian.server.serverinfo.service.models.parsers.LoginInfoParser
import com.atlassian.server.serverinfo.utils.wasRedirected

import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.Retrofit

internal abstract class BaseServerInfoProvider(
    private val loginInfoEndpointUrl: String,
    private val serverInfoEndpointUrl: String,
    private val defaultLoginAction: String,
    private val loginInfoServiceFactory: LoginInfoServiceFactory,
    private val fallbackBehavior: FallbackBehavior
) : ServerInfoProvider {

    override suspend fun getAnonymousLoginInfo(baseUrl: String): LoginInfo {
        return try {
            val baseUrlWithTrailingSlash = if (baseUrl.last() != '/') "$baseUrl/" else baseUrl
            val loginInfoService = loginInfoServiceFactory.create(baseUrlWithTrailingSlash)
            // The request URL comes from the original baseUrl passed through UrlUtils.sanitize,
            // not from the copy ending in a slash.
            val loginInfo = loginInfoService.getLoginInfo(
                UrlUtils.sanitize(baseUrl) + loginInfoEndpointUrl
            )
            if (loginInfo.isSuccessful) {
                handleLoginInfoResponseBody(loginInfo, baseUrl)
            } else {
                when (loginInfo.code()) {
                    404, 401 -> {
                        // Attempt the old login info flow instead.
                        fallbackBehavior.fallbackToOldLoginInfoFlow(baseUrl)
                    }
                    503 -> {
                        // 503 = HTTP_UNAVAILABLE
                        LoginInfo.Disabled
                    }
                    else -> {
                        LoginInfo.InvalidURL
                    }
                }
            }
        } catch (sse: SSLHandshakeException) {
            // SSLHandshakeException extends SSLException, so this clause must stay before the
            // SSLException one, or handshake failures would never be reported as
            // SSLHandshakeFailed.
            LoginInfo.SSLHandshakeFailed
        } catch (invalidCertificate: SSLException) {
            // A peer that answers without TLS fails the handshake with a plain SSLException on the
            // JVM's providers (SSLHandshakeException on Android's), so that one falls back too.
            if (invalidCertificate.javaClass == SSLException::class.java) LoginInfo.SSLHandshakeFailed
            else LoginInfo.InvalidCertificate
        } catch (exception: Exception) {
            // Any other exception, such as the empty-URL case above, ends as InvalidURL.
            LoginInfo.InvalidURL
        }
    }

    /**
     * A null body gives InvalidURL. A body the parser recognizes gives Success, with loginUrl made
     * from the reported baseUrl plus defaultLoginAction. Any other body gives RedirectedSuccess
     * only when the request was redirected.
     */
    private fun handleLoginInfoResponseBody(
        result: Response<ResponseBody>,
        baseUrl: String
    ): LoginInfo {
        result.body()?.let {
            return when (val response = LoginInfoParser.parseToLoginInfoResponse(it)) {
                is LoginInfoResponse.CorrectBody -> {
                    LoginInfo.Success(
                        instanceName = response.instanceName,
                        baseUrl = response.baseUrl,
                        loginUrl = response.baseUrl + defaultLoginAction
                    )
                }
                else -> {
                    // The result keeps the caller's baseUrl, not anything from the body, and pairs
                    // it with that URL's host name.
                    if (result.wasRedirected()) {
                        // If the login-info endpoint returns an unexpected body and a redirection is taking place
                        LoginInfo.RedirectedSuccess(baseUrl, UrlUtils.getHostName(baseUrl))
                    } else {
                        LoginInfo.InvalidURL
                    }
                }
            }
        }
            ?: return LoginInfo.InvalidURL
    }

    override suspend fun getServerInfo(baseUrl: String, retrofit: Retrofit): ServerInfo {
        return try {
            val serverInfoService = retrofit.create(ServerInfoService::class.java)
            val serverInfo = serverInfoService.getServerInfo(
                UrlUtils.sanitize(baseUrl) + serverInfoEndpointUrl
            )
            if (serverInfo.isSuccessful) {
                // A successful response with no body is treated as a disabled instance, and a
                // missing jsdSchema becomes an empty string.
                serverInfo.body()?.run {
                    ServerInfo.Success(
                        isDataCenter = isDataCenter,
                        pushNotificationsEnabled = pushNotificationEnabled,
                        useNewCreateMetadataApi = newCreateMetadataApi,
                        jsdSchema = jsdSchema ?: ""
                    )
                }
                    ?: ServerInfo.Disabled
            } else {
                // Unlike the login-info flow, 401 here is reported as Unauthorized; only 404
                // triggers the old server info flow.
                when (serverInfo.code()) {
                    401 -> {
                        ServerInfo.Unauthorized
                    }
                    404 -> {
                        // Attempt the old server info flow instead.
                        fallbackBehavior.fallbackToOldServerInfoFlow(baseUrl)
                    }
                    503 -> {
                        // 503 = HTTP_UNAVAILABLE
                        ServerInfo.Disabled
                    }
                    else -> {
                        ServerInfo.InvalidURL
                    }
                }
            }
        } catch (sse: SSLHandshakeException) {
            ServerInfo.SSLHandshakeFailed
        } catch (invalidCertificate: SSLException) {
            // In this method a plain SSLException, like any other non-handshake SSLException, maps
            // to InvalidCertificate.
            ServerInfo.InvalidCertificate
        } catch (exception: Exception) {
            ServerInfo.InvalidURL
        }
    }
}
