/*
 * Runs the app through launch, site entry and web log-in against a stub server seeded with one
 * user, ann with password pw, and one space. Each test starts the server to get a base URL, types
 * it on the site entry screen through AppDriver, logs in on the web screen and waits for the home
 * screen or an error screen. The server field is shared by the test's steps and stopped after it,
 * so start() must come before the URL is entered.
 */
package app

import android.os.Bundle
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import android.webkit.CookieManager
import com.atlassian.android.confluence.core.ui.home.HomeActivity
import com.atlassian.confluence.server.R
import com.atlassian.server.auth.EnterSiteActivity
import com.atlassian.server.auth.InvalidCertErrorActivity
import com.atlassian.server.auth.SelectSiteActivity
import com.atlassian.server.auth.web.WebLoginActivity
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import wikiserver.StubServer

/** Launch, site entry and the web log-in, as a user goes through them against the replacement server. */
@RunWith(AppTestRunner::class)
class LogInJobsTest {
    private val server = StubServer(JsonParser.parseString("""{"users": [{"username": "ann", "password": "pw",
        "displayName": "Ann Smith"}], "spaces": [{"key": "DEV", "name": "Development", "pages": [
        {"id": 1, "title": "Home page", "author": "ann"}]}]}""").asJsonObject)

    /**
     * Runs after every test, including those that stop the server part way through.
     */
    @After
    fun stop() = server.stop()

    /** The app started logged out, on its site entry screen. */
    private fun siteEntry() = AppDriver().also { it.launch(); it.await(EnterSiteActivity::class.java) }

    @Test
    fun wrongPasswordStaysOnTheLogInAndTheRightOneOpensHome() {
        val site = server.start()
        val driver = siteEntry()
        // The entry screen shows the app version; the analytics test uses the same version string.
        assertTrue(driver.describe().contains("Version 3.0.4"))
        driver.tap("Can't find your site URL?")
        driver.tap("Learn more")   // the help link: a neutral help address
        // Idling the main looper delivers the tapped link's intent before the started activity is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("https://example.com/help/", shadowOf(driver.top.application).nextStartedActivity.dataString)
        driver.enter(R.id.site_et, site, R.id.next_btn)
        driver.webLogIn("ann", "wrong")
        // A wrong password leaves no signal to wait for, so the test lets two seconds pass and
        // then checks that the app is still on the web log-in and holds no authenticated cookie.
        val until = System.currentTimeMillis() + 2_000
        driver.runUntil { System.currentTimeMillis() > until }
        assertTrue(driver.top is WebLoginActivity)
        assertFalse(CookieManager.getInstance().getCookie(site).orEmpty().contains("authenticated=true"))
        driver.webLogIn("ann", "pw")
        driver.await(HomeActivity::class.java)
    }

    @Test
    fun accountCheckThatFailsAtOneSiteLetsAnotherSiteLogIn() {
        // A second site with its own user; it is started inside the try so that finally stops it.
        val other = StubServer(JsonParser.parseString("""{"users": [{"username": "bo", "password": "pw2",
            "displayName": "Bo"}], "spaces": []}""").asJsonObject)
        val driver = siteEntry()
        driver.enter(R.id.site_et, server.start(), R.id.next_btn)
        driver.webLogIn("ann", "pw")
        // Stopping the first server right after log-in makes the account check fail, and the app
        // falls back to the site list.
        server.stop()  // the site is gone before the app reads the account
        driver.await(SelectSiteActivity::class.java)
        driver.tap("Log in to another site")
        driver.await(EnterSiteActivity::class.java)
        try {
            driver.enter(R.id.site_et, other.start(), R.id.next_btn)
            driver.webLogIn("bo", "pw2")
            driver.await(HomeActivity::class.java)
        } finally {
            other.stop()
        }
    }

    @Test
    fun siteTypedWithoutSchemeIsTriedOverHttpsThenOverHttp() {
        val site = server.start()
        val driver = siteEntry()
        driver.enter(R.id.site_et, site.removePrefix("http://"), R.id.next_btn)
        assertEquals(site + "login.action", driver.await(WebLoginActivity::class.java)
            .intent.getParcelableExtra<WebLoginActivity.Request>("request")!!.loginUrl)
        driver.webLogIn("ann", "pw")
        driver.await(HomeActivity::class.java)
    }

    @Test
    fun siteThatFailsTheTlsHandshakeShowsTheInvalidCertificateScreen() {
        val site = server.start()
        val driver = siteEntry()
        driver.enter(R.id.site_et, site.replace("http://", "https://"), R.id.next_btn)
        val screen = driver.await(InvalidCertErrorActivity::class.java)
        assertTrue(driver.texts(screen.window.decorView).contains(screen.getString(R.string.auth_invalid_cert_header)))
    }

    @Test
    fun oldServerShowsTheCompatibilityDialog() {
        // Set before start(); the app must show the compatibility dialog and stay on site entry.
        server.store().oldServer = true
        val site = server.start()
        val driver = siteEntry()
        driver.enter(R.id.site_et, site, R.id.next_btn)
        driver.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue(driver.describe(), driver.texts(ShadowDialog.getLatestDialog().window!!.decorView)
            .contains(driver.top.getString(R.string.compatibility_error_title)))
        assertTrue(driver.top is EnterSiteActivity)
    }

    @Test
    fun basicAuthChallengeAsksForCredentialsCancelReturnsAndTheAnswerIsReplayed() {
        server.store().basicAuthRealm = "Team"
        val site = server.start()
        val driver = siteEntry()
        /** The browser's part: the log-in page answers a challenge, which goes to the screen's WebViewClient. */
        fun challenge(answer: (String, String) -> Unit) {
            // Fetches the log-in page directly, expects 401, reads the realm from the
            // WWW-Authenticate header and hands that challenge to the screen's WebViewClient as a
            // browser would.
            val web = driver.await(WebLoginActivity::class.java)
            val page = java.net.URL(site + "login.action").openConnection() as java.net.HttpURLConnection
            assertEquals(401, page.responseCode)
            val realm = Regex("realm=\"([^\"]*)\"").find(page.getHeaderField("WWW-Authenticate"))!!.groupValues[1]
            val webView = web.findViewById<WebView>(R.id.login_wv)
            shadowOf(webView).webViewClient.onReceivedHttpAuthRequest(webView, object : HttpAuthHandler() {
                override fun useHttpAuthUsernamePassword() = true
                override fun proceed(username: String, password: String) = answer(username, password)
            }, "127.0.0.1", realm)
        }
        fun asked() = driver.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        driver.enter(R.id.site_et, site, R.id.next_btn)
        // The first challenge is cancelled at its dialog, which returns to site entry; tapping
        // Next there starts the log-in again.
        challenge { _, _ -> }
        asked()
        driver.tap(driver.top.getString(android.R.string.cancel))
        driver.await(EnterSiteActivity::class.java).findViewById<View>(R.id.next_btn).performClick()
        challenge { _, _ -> }
        asked()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextInputLayout>(R.id.username).editText!!.setText("ann")
        dialog.findViewById<TextInputLayout>(R.id.password).editText!!.setText("pw")
        driver.tap(driver.top.getString(R.string.auth_log_in))
        var replayed: String? = null
        // After the credentials are given in the dialog, the next challenge is expected to get
        // them straight back; they are captured as a Basic header value for the web log-in.
        challenge { username, password -> replayed = okhttp3.Credentials.basic(username, password) }
        driver.webLogIn("ann", "pw", replayed)
        driver.await(HomeActivity::class.java)
    }

    @Test
    fun storedAccountOpensHomeAtTheNextLaunch() {
        val screens = mutableListOf<String>()
        // Keeps the first line of each screen description the driver reports.
        val driver = AppDriver { screens += it.lineSequence().first() }
        driver.logIn(server.start(), "ann", "pw")
        // Clearing here leaves only the screens of the second launch, which must skip site entry
        // and web log-in.
        screens.clear()
        driver.launch()
        driver.await(HomeActivity::class.java)
        assertTrue(screens.toString(), screens.none { "EnterSite" in it || "WebLogin" in it })
    }

    @Test
    fun siteFromTheManagedConfigurationIsListedAndLogsInThere() {
        val site = server.start()
        val driver = AppDriver()
        // The managed configuration lists one site by title and base URL, so the app opens on the
        // site list.
        driver.launch(Bundle().apply { putString("sites", """[{"title": "Team site", "baseURL": "$site"}]""") })
        driver.await(SelectSiteActivity::class.java)
        driver.tap("Team site")
        driver.webLogIn("ann", "pw")
        driver.await(HomeActivity::class.java)
    }

    @Test
    fun expiredSessionAsksToLogInAgainAndReturnsHome() {
        val site = server.start()
        val driver = AppDriver()
        val home = driver.logIn(site, "ann", "pw")
        // Ends the session on the server with the WebView's cookie, so the next refresh meets an
        // expired session and shows the dialog.
        val logout = java.net.URL(site + "rest/nativemobile/1.0/session/logout").openConnection() as java.net.HttpURLConnection
        logout.requestMethod = "DELETE"
        logout.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(site))
        assertTrue(logout.responseCode < 300)
        org.robolectric.Shadows.shadowOf(home).clickMenuItem(R.id.refresh_action)
        driver.runUntil { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        driver.tap(home.getString(R.string.error_session_expired_button))
        driver.webLogIn("ann", "pw")
        driver.await(HomeActivity::class.java)
    }
}
