/*
 * Plain JUnit checks, without Robolectric, of the small rules log-in depends on, each read
 * straight from return values. The probe test runs against one local StubServer and flips flags on
 * its store between calls, so the same address answers first as disabled and then as too old
 * without a restart.
 */
package com.atlassian.server.auth

import com.atlassian.android.common.app.utils.UrlUtils
import com.atlassian.android.confluence.core.errors.exception.SessionTimeoutError
import com.atlassian.android.confluence.core.errors.exception.SiteDisabledError
import com.atlassian.android.confluence.core.errors.exception.UnmappedError
import com.atlassian.android.confluence.core.errors.translator.AuthorizedErrorTranslator
import com.atlassian.android.common.Product
import com.atlassian.server.auth.cookies.CookieTokenExtractor
import com.atlassian.server.serverinfo.ServerInfoProviderFactory
import com.atlassian.server.serverinfo.data.LoginInfo
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import okhttp3.Headers.Companion.headersOf
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import wikiserver.StubServer

/**
 * The rules the log-in rests on: the typed site address, the cookie that ends the web log-in, the errors that end a session,
 * and how the site probe's answers pick the next step (http fallback, site-disabled screen, compatibility dialog).
 */
class LogInRulesTest {
    @Test
    fun typedSiteIsLowerCasedTrimmedAndEndsWithOneSlash() {
        // Scheme and host are lower-cased, surrounding spaces trimmed and the doubled trailing
        // slash cut to one.
        assertEquals("https://wiki.example.com/", UrlUtils.sanitize("  HTTPS://Wiki.Example.com// "))
        // No scheme is added, and the path is lower-cased as well before the slash is appended.
        assertEquals("wiki.example.com/path/", UrlUtils.sanitize("wiki.example.com/Path"))
    }

    @Test
    fun logInEndsOnlyWithTheAuthenticatedCookie() {
        // extract gives the named cookie's value; a cookie whose name merely contains the name
        // does not match, and a missing cookie or an empty header gives the empty string, not
        // null.
        assertEquals("true", CookieTokenExtractor("JSESSIONID=abc; authenticated=true").extract("authenticated"))
        assertEquals("", CookieTokenExtractor("JSESSIONID=abc; not-authenticated=true").extract("authenticated"))
        assertEquals("", CookieTokenExtractor("").extract("authenticated"))
    }

    @Test
    fun unauthorizedEndsTheSessionAndOnlyAMarked503DisablesTheSite() {
        val translator = AuthorizedErrorTranslator()
        // Builds a Retrofit HttpException from a raw OkHttp response with the given code and
        // header name and value pairs; the message, protocol and request are set only because the
        // OkHttp builder requires them.
        fun error(code: Int, vararg headers: String) =
            HttpException(Response.error<Any>("".toResponseBody(), okhttp3.Response.Builder().code(code).message("x")
                .protocol(okhttp3.Protocol.HTTP_1_1).headers(headersOf(*headers))
                .request(okhttp3.Request.Builder().url("http://127.0.0.1/").build()).build()))
        // 401 ends the session; a 503 becomes SiteDisabledError only with the mobile-app-disabled
        // header set to true, and a bare 503 stays unmapped.
        assertTrue(translator.translate(error(401), null) is SessionTimeoutError)
        assertTrue(translator.translate(error(503, "mobile-app-disabled", "true"), null) is SiteDisabledError)
        assertTrue(translator.translate(error(503), null) is UnmappedError)
    }

    @Test
    fun probeSendsTlsFailuresAndDeadSitesToTheHttpFallbackAndMapsDisabledAndOldSites() = runBlocking {
        val server = StubServer(JsonParser.parseString("{}").asJsonObject)
        val site = server.start()
        try {
            // single() fails the test unless the enum has exactly one value.
            val probe = ServerInfoProviderFactory.create(Product.entries.single()) // the app's one product
            // Speaking https to the plain-http server fails the TLS handshake, which the probe
            // reports as SSLHandshakeFailed.
            assertEquals(LoginInfo.SSLHandshakeFailed, probe.getAnonymousLoginInfo(site.replace("http://", "https://")))
            // An address where the connection fails is reported as InvalidURL.
            assertEquals(LoginInfo.InvalidURL, probe.getAnonymousLoginInfo("http://127.0.0.1:9/"))
            server.store().siteDisabled = true
            assertEquals(LoginInfo.Disabled, probe.getAnonymousLoginInfo(site))
            // siteDisabled is cleared first, so the CompatibilityError below comes from oldServer
            // alone.
            server.store().siteDisabled = false
            server.store().oldServer = true
            assertEquals(LoginInfo.CompatibilityError, probe.getAnonymousLoginInfo(site))
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server running.
            server.stop()
        }
    }
}
