/*
 * Each fallback makes one blocking lookup through a freshly created old-style provider on the IO
 * dispatcher, then translates its ServerState one to one: OK copies fields into the success case,
 * and every other state becomes the case of the same name with no data. The two flows differ only
 * in which result type they build and which fields they copy.
 */
package com.atlassian.server.serverinfo.provider

import com.atlassian.server.serverinfo.data.LoginInfo
import com.atlassian.server.serverinfo.data.ServerInfo
import com.atlassian.server.serverinfo.deprecated.ServerInfoProvider
import com.atlassian.server.serverinfo.deprecated.ServerInfoProvider.ServerState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * What [BaseServerInfoProvider] does when a server lacks the JSON endpoints: it asks the older
 * header-based provider made by [deprecatedProviderFactory] and maps its answer to the new results.
 */
internal class FallbackBehavior(private val deprecatedProviderFactory: () -> ServerInfoProvider) {

    suspend fun fallbackToOldLoginInfoFlow(baseUrl: String): LoginInfo {
        val info = readOldServerInfo(baseUrl)
        // Exhaustive over ServerState, so a new state fails compilation until both mappings handle
        // it.
        return when (info.state) {
            // Site name, site URL and log-in URL come from the old result; its feature flags are
            // not used here.
            ServerState.OK -> LoginInfo.Success(
                instanceName = info.siteName,
                baseUrl = info.siteUrl,
                loginUrl = info.loginUrl
            )
            ServerState.INVALID_URL -> LoginInfo.InvalidURL
            ServerState.DISABLED -> LoginInfo.Disabled
            ServerState.INVALID_CERTIFICATE -> LoginInfo.InvalidCertificate
            ServerState.COMPATIBILITY_ERROR -> LoginInfo.CompatibilityError
            ServerState.SSL_HANDSHAKE_FAILED -> LoginInfo.SSLHandshakeFailed
        }
    }

    suspend fun fallbackToOldServerInfoFlow(baseUrl: String): ServerInfo {
        val info = readOldServerInfo(baseUrl)
        return when (info.state) {
            // Only the four feature flags are taken; the site name and URLs are not.
            ServerState.OK -> ServerInfo.Success(
                isDataCenter = info.platformHasDataCenter,
                pushNotificationsEnabled = info.platformHasPushEnabled,
                useNewCreateMetadataApi = info.useNewMetadataApi,
                isSupportAnalytics = info.platformSupportsAnalytics
            )
            ServerState.INVALID_URL -> ServerInfo.InvalidURL
            ServerState.DISABLED -> ServerInfo.Disabled
            ServerState.INVALID_CERTIFICATE -> ServerInfo.InvalidCertificate
            ServerState.COMPATIBILITY_ERROR -> ServerInfo.CompatibilityError
            ServerState.SSL_HANDSHAKE_FAILED -> ServerInfo.SSLHandshakeFailed
        }
    }

    // the old providers block on HttpURLConnection
    private suspend fun readOldServerInfo(baseUrl: String): ServerInfoProvider.ServerInfo =
        withContext(Dispatchers.IO) { deprecatedProviderFactory().getServerInfo(baseUrl) }
}
