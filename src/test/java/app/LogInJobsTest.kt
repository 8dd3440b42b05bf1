package app

import android.os.Bundle
import android.webkit.CookieManager
import com.atlassian.android.confluence.core.ui.home.HomeActivity
import com.atlassian.confluence.server.R
import com.atlassian.server.auth.EnterSiteActivity
import com.atlassian.server.auth.SelectSiteActivity
import com.atlassian.server.auth.web.WebLoginActivity
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import wikiserver.StubServer

/** Launch, site entry and the web log-in, as a user goes through them against the replacement server. */
@RunWith(AppTestRunner::class)
class LogInJobsTest {
    private val server = StubServer(JsonParser.parseString("""{"users": [{"username": "ann", "password": "pw",
        "displayName": "Ann Smith"}], "spaces": [{"key": "DEV", "name": "Development", "pages": [
        {"id": 1, "title": "Home page", "author": "ann"}]}]}""").asJsonObject)

    @After
    fun stop() = server.stop()

    @Test
    fun wrongPasswordStaysOnTheLogInAndTheRightOneOpensHome() {
        val site = server.start()
        val driver = AppDriver()
        driver.launch()
        driver.await(EnterSiteActivity::class.java)
        driver.enter(R.id.site_et, site, R.id.next_btn)
        driver.webLogIn("ann", "wrong")
        val until = System.currentTimeMillis() + 2_000
        driver.runUntil { System.currentTimeMillis() > until }
        assertTrue(driver.top is WebLoginActivity)
        assertFalse(CookieManager.getInstance().getCookie(site).orEmpty().contains("authenticated=true"))
        driver.webLogIn("ann", "pw")
        driver.await(HomeActivity::class.java)
    }

    @Test
    fun storedAccountOpensHomeAtTheNextLaunch() {
        val screens = mutableListOf<String>()
        val driver = AppDriver { screens += it.lineSequence().first() }
        driver.logIn(server.start(), "ann", "pw")
        screens.clear()
        driver.launch()
        driver.await(HomeActivity::class.java)
        assertTrue(screens.toString(), screens.none { "EnterSite" in it || "WebLogin" in it })
    }

    @Test
    fun siteFromTheManagedConfigurationIsListedAndLogsInThere() {
        val site = server.start()
        val driver = AppDriver()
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
