package com.atlassian.server.serverinfo.deprecated

/**
 * Provider responsible for parsing server meta information.
 */
interface ServerInfoProvider {

    /**
     * Retrieves server information depending on the provided URL.
     *
     * @param baseUrl - The base url of the instance to be checked.
     * @return a [ServerInfo] object containing details about the server.
     */
    fun getServerInfo(baseUrl: String): ServerInfo

    /**
     * Models holds [ServerInfo] information within it.
     *
     * @param state of this server (Invalid URL, Disabled, OK, SSL issues, Compatibility Error)
     * @param siteName of the Instance
     * @param siteUrl of the instance (base url)
     * @param platformSupportsAnalytics flag depicting if this instance supports app analytics
     * @param platformSupportsPush flag depicting if this instance supports push notifications
     * @param platformHasPushEnabled flag depicting if this instance has push enabled
     * @param platformHasDataCenter flag depicting if this instance is a Data Center instance
     * @param loginUrl is the login screen url (to simplify the final URL)
     * @param useNewMetadataApi flag depicting if this instance uses the new or old metadata API
     */
    data class ServerInfo(
        val state: ServerState,
        val siteName: String = "",
        val siteUrl: String = "",
        val platformSupportsAnalytics: Boolean = false,
        val platformSupportsPush: Boolean = false,
        val platformHasPushEnabled: Boolean = false,
        val platformHasDataCenter: Boolean = false,
        val loginUrl: String = "",
        val useNewMetadataApi: Boolean = false
    )

    /**
     * Enum holds possible states of the server.
     */
    enum class ServerState {
        /**
         * The server is fine and we should be able to log in
         */
        OK,

        /**
         * The baseUrl is invalid.
         */
        INVALID_URL,

        /**
         * The instance is disabled. Users should see that instance as disabled.
         */
        DISABLED,

        /**
         * If we receive a SSLException caused by an invalid certificate which is likely due to a self signed
         * certificate.
         */
        INVALID_CERTIFICATE,

        /**
         * If we receive a compatibility error (e.g. due to application not installed).
         */
        COMPATIBILITY_ERROR,

        /**
         * The server cannot be accessed because of an SSL handshake exception.
         */
        SSL_HANDSHAKE_FAILED,
    }
}
