/*
 * Drives the app through its outside entry points against a stub server holding two pages. These
 * are VIEW intents aimed at the dispatch activity or resolved through the manifest, and launcher
 * shortcut URIs. Each test starts the server, usually logs in, fires the intent, and waits for the
 * screen or text it should lead to. Links the app gives up on are checked through the driver's
 * reports of intents leaving the app.
 */
package app

import android.content.Intent
import android.content.RestrictionsManager
import android.os.Bundle
import android.net.Uri
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.atlassian.android.confluence.core.deeplink.DeepLinkDispatchActivity
import com.atlassian.android.confluence.core.ui.home.HomeActivity
import com.atlassian.android.confluence.core.ui.page.editor.EditPageActivity
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageActivity
import com.atlassian.android.confluence.core.ui.search.SearchActivity
import com.atlassian.confluence.server.R
import com.atlassian.server.auth.EnterSiteActivity
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import wikiserver.StubServer

/** Links and launcher shortcuts opened from outside the app, through the manifest and DeepLinkDispatchActivity (job N). */
@RunWith(AppTestRunner::class)
class DeepLinkJobsTest {
    private val server = StubServer(JsonParser.parseString("""{"users": [{"username": "ann", "password": "pw",
        "displayName": "Ann"}], "spaces": [{"key": "DEV", "name": "Development", "pages": [
        {"id": 1, "title": "Home page", "author": "ann"}, {"id": 2, "title": "Release notes", "author": "ann"}]}]}""")
        .asJsonObject)
    private val app = RuntimeEnvironment.getApplication()
    private val reports = ArrayList<String>()
    /**
     * Every report is printed and also kept in reports, for the tests that wait on an intent
     * leaving the app.
     */
    private val driver = AppDriver { println(it); reports.add(it) }

    @After
    fun stop() = server.stop()

    /** A link as a browser or mail app hands it to the app. */
    private fun link(uri: String) =
        Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setClass(app, DeepLinkDispatchActivity::class.java)

    /**
     * Page titles arrive from the server after a screen opens, so this repeats the check until the
     * driver's describe() output mentions the text.
     */
    private fun awaitText(text: String) = driver.runUntil { driver.describe().contains(text) }

    @Test
    fun pageLinkOpensThePageOverHome() {
        val base = server.start()
        driver.logIn(base, "ann", "pw")
        // Page 2's link is built on the stub server's own base, so it names the site the app is
        // logged in to.
        driver.start(link(base + "pages/viewpage.action?pageId=2"))
        val page = driver.await(ViewPageActivity::class.java)
        awaitText("Release notes")
        // Up from the page must land on Home, which shows the linked page was opened with Home
        // beneath it.
        page.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        driver.await(HomeActivity::class.java)
        // a link in the app's own scheme, as a bare VIEW intent that Android resolves through the manifest
        driver.start(Intent(Intent.ACTION_VIEW, Uri.parse(base.replace("http://", "confluence-server://") + "pages/viewpage.action?pageId=1")))
        // The second viewer must be a new activity, not the one opened earlier, and it must show
        // page 1's title.
        driver.runUntil { it is ViewPageActivity && it !== page && driver.describe().contains("Home page") }
    }

    @Test
    fun loggedOutLinkLogsInToItsSiteThenOpensThePage() {
        val base = server.start()
        // as on a device: no managed configuration is an empty bundle
        shadowOf(app.getSystemService(RestrictionsManager::class.java)).setApplicationRestrictions(Bundle())
        driver.start(link(base + "pages/viewpage.action?pageId=2"))
        val enterSite = driver.await(EnterSiteActivity::class.java)
        val site = enterSite.findViewById<EditText>(R.id.site_et)
        // The site field comes filled with the link's authority, its host and port, taken from the
        // link that was opened.
        assertTrue(site.text.toString(), site.text.toString().contains(Uri.parse(base).authority!!))
        // After the site and the web log-in, the app carries on to the page the link named,
        // without the link being fired again.
        driver.enter(R.id.site_et, base, R.id.next_btn)
        driver.webLogIn("ann", "pw")
        driver.await(ViewPageActivity::class.java)
        awaitText("Release notes")
    }

    @Test
    fun linkToAnotherSiteOffersTheBrowser() {
        driver.logIn(server.start(), "ann", "pw")
        val other = "https://wiki.example.org/pages/viewpage.action?pageId=7"
        driver.start(link(other))
        driver.await(HomeActivity::class.java)
        // Home stays in front with a dialog about the other site; its positive button hands the
        // link to another app.
        awaitText("Different site")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The only proof is the driver's report of a VIEW intent leaving the app for the other
        // site's host.
        driver.runUntil { reports.any { it.startsWith("(outside the app:") && it.contains("VIEW") && it.contains("wiki.example.org") } }
    }

    @Test
    fun unreadableLinkSaysSoAndHandsItOn() {
        val base = server.start()
        driver.logIn(base, "ann", "pw")
        driver.start(link(base + "plugins/servlet/unknown"))
        // An unknown path on the logged-in site is also handed outside the app, as a VIEW for the
        // server's own host.
        driver.runUntil { reports.any { it.startsWith("(outside the app:") && it.contains("VIEW") && it.contains("127.0.0.1") } }
        assertEquals("This link can't be opened in the app", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shortcutsOpenSearchAndANewPage() {
        driver.logIn(server.start(), "ann", "pw")
        // Shortcut URIs name their action in the last path segment. They are fired as bare VIEW
        // intents, so Android resolves them through the manifest.
        val shortcut = { name: String ->
            Intent(Intent.ACTION_VIEW, Uri.parse("teamwiki-shortcut://com.atlassian.confluence.server/shortcut/$name")) }
        driver.start(shortcut("search"))
        driver.await(SearchActivity::class.java)
        driver.start(shortcut("create"))
        driver.await(EditPageActivity::class.java)
    }
}
