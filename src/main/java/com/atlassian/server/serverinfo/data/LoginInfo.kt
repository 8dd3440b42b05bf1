/*
 * Closed set of login lookup outcomes: two success shapes carrying base URL and instance name, and
 * singleton objects for each failure kind.
 */
package com.atlassian.server.serverinfo.data

sealed class LoginInfo {
    data class Success(val instanceName: String, val baseUrl: String, val loginUrl: String) : LoginInfo()
    /**
     * Unlike Success, has no login URL.
     */
    data class RedirectedSuccess(val baseUrl: String, val instanceName: String) : LoginInfo()

    object CompatibilityError : LoginInfo()
    object InvalidURL : LoginInfo()
    object InvalidCertificate : LoginInfo()
    object SSLHandshakeFailed : LoginInfo()
    object Disabled : LoginInfo()
}
