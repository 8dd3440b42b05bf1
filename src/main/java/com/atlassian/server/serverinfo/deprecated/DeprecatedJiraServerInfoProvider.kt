/*
 * Probes a Jira server with one HEAD request to its server-info endpoint, marked with a
 * mobile-app-request header, and maps the response headers to a ServerInfo. It keeps the
 * Confluence provider's check-then-read flow, with these differences: a "true" disabled header
 * rejects the server, but its absence is accepted. A non-blank plugin version header is required,
 * and push support is reported rather than required. Analytics support is always true, and the
 * login URL may come from a plugin header. getServerInfo returns the try expression's value, with
 * labeled early returns for each failed check.
 */
package com.atlassian.server.serverinfo.deprecated

import com.atlassian.android.common.app.utils.UrlUtils
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

/**
 * Collects the metadata of the JIRA instance through the deprecated server-info endpoint.
 */
class DeprecatedJiraServerInfoProvider : ServerInfoProvider {
    override fun getServerInfo(baseUrl: String): ServerInfoProvider.ServerInfo {
        // The try is an expression, so its last value is the result. The labeled returns below
        // leave getServerInfo directly.
        return try {
            val siteInfoUrl = siteInfoUrl(baseUrl)
            val connection = URL(siteInfoUrl).openConnection() as HttpURLConnection
            // The request property must be set before responseCode triggers the connection.
            connection.setRequestProperty(MOBILE_APP_REQUEST_HEADER, "true")
            connection.requestMethod = METHOD
            connection.connectTimeout = CONNECTION_TIMEOUT
            connection.readTimeout = CONNECTION_TIMEOUT

            // A 401 ends the probe with COMPATIBILITY_ERROR before any header is inspected.
            if (connection.responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                return@getServerInfo ServerInfoProvider.ServerInfo(ServerInfoProvider.ServerState.COMPATIBILITY_ERROR)
            }

            // validate that this is a jira url
            connection.getHeaderField(SERVER_MARKER_HEADER)
                ?.lowercase(Locale.US)
                ?.trim()
                ?.let {
                    // A non-blank value makes this block yield Unit, so the elvis below runs only
                    // for a missing header.
                    if (it == "") {
                        return@getServerInfo ServerInfoProvider.ServerInfo(ServerInfoProvider.ServerState.INVALID_URL)
                    }
                } ?: return@getServerInfo ServerInfoProvider.ServerInfo(ServerInfoProvider.ServerState.INVALID_URL)

            // validate that the mobile plugin is not disabled
            connection.getHeaderField(PLUGIN_DISABLED_HEADER)
                ?.lowercase(Locale.US)
                ?.trim()
                ?.let {
                    // There is no elvis here, so a missing disabled header lets the probe
                    // continue.
                    if (it == "true") {
                        return@getServerInfo ServerInfoProvider.ServerInfo(ServerInfoProvider.ServerState.DISABLED)
                    }
                }

            // validate that the mobile plugin is installed and enabled
            connection.getHeaderField(MOBILE_PLUGIN_VERSION_HEADER)
                ?.trim()
                ?.let {
                    // The version text is neither lowercased nor compared; any non-blank value,
                    // such as "1.0", counts as installed.
                    if (it == "") {
                        return@getServerInfo ServerInfoProvider.ServerInfo(ServerInfoProvider.ServerState.DISABLED)
                    }
                } ?: return@getServerInfo ServerInfoProvider.ServerInfo(ServerInfoProvider.ServerState.DISABLED)

            // extract the jira base url
            connection.getHeaderField(SITE_BASE_URL_HEADER)
                ?.lowercase(Locale.US)
                ?.trim()
                ?.let {
                    // The lowercased value serves only this check; siteUrl reads the raw header
                    // again.
                    if (it == "") {
                        return@getServerInfo ServerInfoProvider.ServerInfo(ServerInfoProvider.ServerState.INVALID_URL)
                    }
                } ?: return@getServerInfo ServerInfoProvider.ServerInfo(ServerInfoProvider.ServerState.INVALID_URL)

            // Analytics support is fixed to true. pushSupported can be false here because no
            // earlier check requires the push header.
            ServerInfoProvider.ServerInfo(
                ServerInfoProvider.ServerState.OK,
                siteName = siteName(connection),
                siteUrl = siteUrl(connection),
                platformSupportsAnalytics = true,
                platformSupportsPush = pushSupported(connection),
                platformHasPushEnabled = pushEnabled(connection),
                platformHasDataCenter = isDataCenter(connection),
                loginUrl = loginUrl(connection, baseUrl),
                useNewMetadataApi = useNewMetadataApi(connection)
            )
        } catch (e: SSLHandshakeException) {
            // SSLHandshakeException must precede its superclass SSLException, or handshake
            // failures would map to INVALID_CERTIFICATE.
            ServerInfoProvider.ServerInfo(ServerInfoProvider.ServerState.SSL_HANDSHAKE_FAILED)
        } catch (e: SSLException) {
            ServerInfoProvider.ServerInfo(ServerInfoProvider.ServerState.INVALID_CERTIFICATE)
        } catch (e: Exception) {
            // validation failed
            ServerInfoProvider.ServerInfo(ServerInfoProvider.ServerState.INVALID_URL)
        }
    }

    /**
     * The action has no extension and no separator is added, so the result depends on the form
     * UrlUtils.sanitize returns.
     */
    private fun siteInfoUrl(url: String): String {
        val siteUrl = UrlUtils.sanitize(url)
        return String.format("%s%s", siteUrl, SITE_INFO_ACTION)
    }

    /**
     * Plugin header containing site's name
     */
    private fun siteName(con: HttpURLConnection): String = con.getHeaderField(SITE_NAME_HEADER)

    /**
     * Plugin header containing base url
     */
    private fun siteUrl(con: HttpURLConnection) =
        UrlUtils.sanitize(con.getHeaderField(SITE_BASE_URL_HEADER))

    /**
     * If site supports push
     */
    private fun pushSupported(con: HttpURLConnection): Boolean =
        con.getHeaderField(SITE_PUSH_ENABLED) != null

    /**
     * If that site actually has push enabled
     */
    private fun pushEnabled(con: HttpURLConnection): Boolean {
        // This is true only for a case-insensitive "true"; a missing header or any other value
        // gives false.
        con.getHeaderField(SITE_PUSH_ENABLED)
            ?.lowercase(Locale.US)
            ?.trim()
            ?.let {
                return it == "true"
            }
        return false
    }

    private fun useNewMetadataApi(con: HttpURLConnection): Boolean {
        // This flag is read only on the OK path and defaults to false when the header is missing.
        con.getHeaderField(USE_NEW_METADATA_API_HEADER)
            ?.lowercase(Locale.US)
            ?.trim()
            ?.let {
                return it == "true"
            }
        return false
    }

    /**
     * If the site is running in a data center.
     */
    private fun isDataCenter(con: HttpURLConnection): Boolean {
        con.getHeaderField(IS_DATA_CENTER)
            ?.lowercase(Locale.US)
            ?.trim()
            ?.let {
                return it == "true"
            }
        return false
    }

    /**
     * Custom login url sent by the plugin, or the default login page.
     */
    private fun loginUrl(con: HttpURLConnection, baseUrl: String): String {
        // Because elvis binds looser than +, the fallback is the whole concatenation. The header
        // value, when present, is returned as is, with no trim or sanitize.
        return con.getHeaderField(CUSTOM_LOGIN_URL_HEADER) ?: UrlUtils.sanitize(baseUrl) + DEFAULT_LOGIN_ACTION
    }

    companion object {
        private const val METHOD = "HEAD"
        /**
         * This is appended directly to the sanitized base URL.
         */
        private const val SITE_INFO_ACTION = "server-info"
        private const val DEFAULT_LOGIN_ACTION = "login.jsp"

        /**
         * The presence of this header with a non-blank value is the only test that the server is
         * Jira.
         */
        private const val SERVER_MARKER_HEADER = "X-AREQUESTID"

        private const val PLUGIN_DISABLED_HEADER = "mobile-app-disabled"
        private const val MOBILE_PLUGIN_VERSION_HEADER = "mobile-plugin-version"

        private const val SITE_BASE_URL_HEADER = "jira-base-url"
        private const val SITE_NAME_HEADER = "instance-name"

        private const val SITE_PUSH_ENABLED = "push-notification-enabled"
        private const val IS_DATA_CENTER = "is-data-center"
        private const val CUSTOM_LOGIN_URL_HEADER = "mobile-login-url"

        private const val MOBILE_APP_REQUEST_HEADER = "mobile-app-request"
        /**
         * Milliseconds, used for both connect and read, so one probe can take about 20 seconds.
         */
        private const val CONNECTION_TIMEOUT = 10000
        private const val USE_NEW_METADATA_API_HEADER = "new-create-metadata-api"
    }
}
