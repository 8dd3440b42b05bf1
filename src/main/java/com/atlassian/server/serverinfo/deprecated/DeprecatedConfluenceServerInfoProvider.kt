/*
 * Probes a Confluence server with one HEAD request to its server-info action and turns the
 * response headers into a ServerInfo. getServerInfo runs a fixed chain of checks: a 401 status,
 * the server marker header, the mobile plugin flag, the base URL header and the push header. It
 * returns a non-OK state at the first check that fails. Only when every check passes do the
 * private helpers read the remaining headers from the same finished response. SSL failures map to
 * their own states, and any other exception maps to INVALID_URL.
 */
package com.atlassian.server.serverinfo.deprecated

import com.atlassian.android.common.app.utils.UrlUtils
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException

/**
 * Collects the metadata of a Confluence instance through the deprecated server-info action.
 */
class DeprecatedConfluenceServerInfoProvider : ServerInfoProvider {
    override fun getServerInfo(baseUrl: String): ServerInfoProvider.ServerInfo {
        try {

            val siteInfoUrl = siteInfoUrl(baseUrl)
            val connection = URL(siteInfoUrl).openConnection() as HttpURLConnection
            // These settings must come before responseCode is read on the next check, because that
            // read is what sends the request.
            connection.requestMethod = METHOD
            connection.connectTimeout = CONNECTION_TIMEOUT
            connection.readTimeout = CONNECTION_TIMEOUT

            // A 401 ends the probe with COMPATIBILITY_ERROR before any header is inspected.
            if (connection.responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                return@getServerInfo ServerInfoProvider.ServerInfo(ServerInfoProvider.ServerState.COMPATIBILITY_ERROR)
            }

            // validate that this is a confluence url
            connection.getHeaderField(SERVER_MARKER_HEADER)
                ?.lowercase(Locale.US)
                ?.trim()
                ?.let {
                    // When the trimmed value is non-blank, this block yields Unit, which is
                    // non-null. So the elvis branch below fires only when the header is missing
                    // entirely.
                    if (it == "") {
                        return@getServerInfo ServerInfoProvider.ServerInfo(ServerInfoProvider.ServerState.INVALID_URL)
                    }
                } ?: return@getServerInfo ServerInfoProvider.ServerInfo(ServerInfoProvider.ServerState.INVALID_URL)

            // validate that the mobile plugin is installed and enabled
            connection.getHeaderField(PLUGIN_ENABLED_HEADER)
                ?.lowercase(Locale.US)
                ?.trim()
                ?.let {
                    // Only a case-insensitive "true" passes. For example, " TRUE " becomes "true"
                    // and passes, while "false", "1" or a missing header give DISABLED.
                    if (it != "true") {
                        return@getServerInfo ServerInfoProvider.ServerInfo(ServerInfoProvider.ServerState.DISABLED)
                    }
                } ?: return@getServerInfo ServerInfoProvider.ServerInfo(ServerInfoProvider.ServerState.DISABLED)

            // extract the confluence base url
            connection.getHeaderField(SITE_BASE_URL_HEADER)
                ?.lowercase(Locale.US)
                ?.trim()
                ?.let {
                    // The lowercased value is used only for this check; siteUrl later reads the
                    // raw header again.
                    if (it == "") {
                        return@getServerInfo ServerInfoProvider.ServerInfo(ServerInfoProvider.ServerState.INVALID_URL)
                    }
                } ?: return@getServerInfo ServerInfoProvider.ServerInfo(ServerInfoProvider.ServerState.INVALID_URL)

            // A missing push header rejects the server as DISABLED. As a result, pushSupported in
            // the OK result below is always true.
            if (!pushSupported(connection)) {
                return@getServerInfo ServerInfoProvider.ServerInfo(ServerInfoProvider.ServerState.DISABLED)
            }

            // Each helper re-reads a header from the response already received, so no second
            // request is made. The login URL is built from the caller's baseUrl, not from the base
            // URL header.
            return ServerInfoProvider.ServerInfo(
                ServerInfoProvider.ServerState.OK,
                siteName = siteName(connection),
                siteUrl = siteUrl(connection),
                platformSupportsAnalytics = analyticsSupported(connection),
                platformSupportsPush = pushSupported(connection),
                platformHasPushEnabled = pushEnabled(connection),
                platformHasDataCenter = isDataCenter(connection),
                loginUrl = UrlUtils.sanitize(baseUrl) + DEFAULT_LOGIN_ACTION
            )
        } catch (e: SSLHandshakeException) {
            // SSLHandshakeException extends SSLException, so it must be caught first; otherwise
            // handshake failures would be reported as INVALID_CERTIFICATE.
            return ServerInfoProvider.ServerInfo(ServerInfoProvider.ServerState.SSL_HANDSHAKE_FAILED)
        } catch (e: SSLException) {
            return ServerInfoProvider.ServerInfo(ServerInfoProvider.ServerState.INVALID_CERTIFICATE)
        } catch (e: Exception) {
            // validation failed
            return ServerInfoProvider.ServerInfo(ServerInfoProvider.ServerState.INVALID_URL)
        }
    }

    /**
     * No separator is inserted, so the joined URL depends on the form UrlUtils.sanitize returns,
     * such as whether it ends with a slash.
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
    private fun siteUrl(con: HttpURLConnection): String =
        UrlUtils.sanitize(con.getHeaderField(SITE_BASE_URL_HEADER))

    /**
     * If site supports analytics
     */
    private fun analyticsSupported(con: HttpURLConnection): Boolean {
        // A missing header gives false; a present header is true only when it equals "true"
        // ignoring case and surrounding spaces.
        con.getHeaderField(SITE_SUPPORTS_ANALYTICS)
            ?.lowercase(Locale.US)
            ?.trim()
            ?.let {
                return it == "true"
            }
        return false
    }

    /**
     * If site supports push
     */
    private fun pushSupported(con: HttpURLConnection): Boolean =
        con.getHeaderField(SITE_PUSH_ENABLED) != null

    /**
     * If that site actually has push enabled
     */
    private fun pushEnabled(con: HttpURLConnection): Boolean {
        con.getHeaderField(SITE_PUSH_ENABLED)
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

    companion object {

        private const val SITE_INFO_ACTION = "server-info.action"
        private const val DEFAULT_LOGIN_ACTION = "login.action"

        /**
         * HEAD is enough because only response headers are read; no body is ever consumed.
         */
        private const val METHOD = "HEAD"

        // plugin headers
        private const val SERVER_MARKER_HEADER = "x-confluence-request-time"
        private const val PLUGIN_ENABLED_HEADER = "mobile-plugin-enabled"
        private const val SITE_BASE_URL_HEADER = "confluence-base-url"
        private const val SITE_NAME_HEADER = "instance-name"
        private const val SITE_SUPPORTS_ANALYTICS = "mobile-event-supported"
        private const val SITE_PUSH_ENABLED = "push-notification-enabled"
        private const val IS_DATA_CENTER = "is-data-center"

        /**
         * Milliseconds, applied separately to connect and read, so one probe can wait up to about
         * 20 seconds.
         */
        private const val CONNECTION_TIMEOUT = 10000
    }
}
