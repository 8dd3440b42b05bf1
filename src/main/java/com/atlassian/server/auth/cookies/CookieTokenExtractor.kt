package com.atlassian.server.auth.cookies

/**
 * Extracts value of a cookie with the supplied name from the cookie string.
 */
class CookieTokenExtractor(private val cookies: String) {

    /**
     * Searches for and extracts an access token from the supplied cookie string.
     *
     * For example:
     * ```
     * cookies = "cloud.session.token=eyKkldsd.sLDSdsfd.uhkjjhk";
     * extractor.extract("cloud.session.token")
     * ```
     *
     * @param name The cookie name to look for.
     * @return The extracted token.
     */
    fun extract(name: String): String {
        // An empty cookie string yields an empty string, the same result as a missing cookie.
        if (cookies.isEmpty()) return ""
        try {
            // The first matching cookie wins, and its value is everything after the first '=',
            // untrimmed, so " a= b" yields " b".
            return cookies
                .split(";")
                .dropLastWhile { it.isEmpty() }
                .filter { it.contains("=") }
                .filter { it.substring(0, it.indexOf('=')).trim { it <= ' ' } == name }
                .map { cookie -> cookie.substring(cookie.indexOf("=") + 1) }
                .firstOrNull()
                ?: ""
        } catch (e: IllegalArgumentException) {
            return ""
        }
    }
}
