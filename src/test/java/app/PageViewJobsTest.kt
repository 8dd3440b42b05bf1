package app

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageActivity
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import wikiserver.StubServer

/** Viewing a page (jobs D, E, F): opened from Home's recently viewed list, against the replacement server. */
@RunWith(AppTestRunner::class)
class PageViewJobsTest {
    private val server = StubServer(JsonParser.parseString("""{"users": [
        {"username": "ann", "password": "pw", "displayName": "Ann Abbot", "viewed": [2]},
        {"username": "bob", "displayName": "Bob Baker"}],
        "spaces": [{"key": "DEV", "name": "Development", "pages": [
        {"id": 1, "title": "Home page", "author": "ann"},
        {"id": 2, "title": "Read me first", "author": "bob", "likes": ["bob"],
         "body": "<p>Welcome aboard.</p>",
         "comments": [{"id": 21, "author": "bob", "body": "<p>First question</p>",
                       "replies": [{"id": 22, "author": "ann", "body": "<p>An answer</p>"}]}]}]}]}""")
        .asJsonObject)

    @After
    fun stop() = server.stop()

    private fun views(root: View): List<View> = listOf(root) +
        if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /** Logs in and taps the Home row titled [title]. */
    private fun openFromHome(driver: AppDriver, title: String): ViewPageActivity {
        val home = driver.logIn(server.start(), "ann", "pw")
        driver.runUntil { driver.texts(home.window.decorView).contains(title) }
        var row: View = views(home.window.decorView).first { it is TextView && it.text.toString() == title }
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        return driver.await(ViewPageActivity::class.java)
    }

    /** Waits for the body handed to the page's WebView, then finishes loading it as the browser would. */
    private fun renderBody(driver: AppDriver, page: ViewPageActivity): String {
        var webView: WebView? = null
        driver.runUntil { webView = views(page.window.decorView).filterIsInstance<WebView>().firstOrNull(); webView != null &&
            shadowOf(webView).lastLoadDataWithBaseURL != null }
        val loaded = shadowOf(webView).lastLoadDataWithBaseURL
        shadowOf(webView).webViewClient.onPageFinished(webView, loaded.baseUrl)
        return loaded.data
    }

    @Test
    fun opensPageWithHeaderBodyAndComments() {
        val driver = AppDriver { println(it) }
        val page = openFromHome(driver, "Read me first")
        val html = renderBody(driver, page)
        assertTrue(html, html.contains("<p>Welcome aboard.</p>"))
        driver.runUntil { driver.texts(page.window.decorView).containsAll(listOf("Read me first", "Bob Baker", "First question", "An answer")) }
    }
}
