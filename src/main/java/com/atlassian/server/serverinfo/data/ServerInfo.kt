/*
 * Closed set of server check outcomes: one success carrying feature flags, and singleton objects
 * for each failure kind, including Unauthorized.
 */
package com.atlassian.server.serverinfo.data

sealed class ServerInfo {
    /**
     * isSupportAnalytics defaults to true when not passed.
     */
    data class Success(
        val isDataCenter: Boolean,
        val pushNotificationsEnabled: Boolean,
        val useNewCreateMetadataApi: Boolean,
        val isSupportAnalytics: Boolean = true,
        val jsdSchema: String = ""
    ) : ServerInfo()

    object CompatibilityError : ServerInfo()
    object InvalidURL : ServerInfo()
    object InvalidCertificate : ServerInfo()
    object SSLHandshakeFailed : ServerInfo()
    object Disabled : ServerInfo()
    object Unauthorized : ServerInfo()
}
