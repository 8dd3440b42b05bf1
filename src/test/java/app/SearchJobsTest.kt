/*
 * Drives the search screen end to end against a local StubServer seeded from inline JSON: it logs
 * in, opens search from Home's menu, then checks ranking, the empty state, paging, a network
 * failure and a retry that finally opens a page. One AppDriver and one SearchView serve the whole
 * test, so each step starts from the query and screen the previous step left. The server belongs
 * to the test instance and is stopped after the test, including after it has been restarted
 * partway.
 */
package app

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageActivity
import com.atlassian.android.confluence.core.ui.search.SearchActivity
import com.atlassian.confluence.server.R
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import wikiserver.StubServer
import java.net.InetAddress
import java.net.URL

/** Search from Home's menu against the replacement server (job J1): matches, paging, no results, a failure and a retry. */
@RunWith(AppTestRunner::class)
class SearchJobsTest {
    /**
     * Two searchable pages plus 25 generated notes (ids 10 through 34), so a "note" search has 25
     * matches, which is more than one 20-row page; joinToString's default ", " separator keeps the
     * generated objects a valid JSON array.
     */
    private val server = StubServer(JsonParser.parseString("""{"users": [{"username": "ann", "password": "pw"}],
        "spaces": [{"key": "DEV", "name": "Development", "pages": [{"id": 1, "title": "Dev home", "author": "ann",
            "body": "<p>The release plan lives below.</p>"}, {"id": 2, "title": "Release plan", "author": "ann",
            "body": "<p>Ship in May.</p>"}, ${(10..34).joinToString { """{"id": $it, "title": "Note $it", "author": "ann"}""" }}]}]}""")
        .asJsonObject)

    /**
     * Runs even when an assertion fails midway, so the port is freed for the next test.
     */
    @After
    fun stop() = server.stop()

    @Test
    fun typingFindsPagesByTitleAndTextThenOpensOneOrShowsNoResultsOrAFailureToRetry() {
        val driver = AppDriver()
        val base = server.start()
        val home = driver.logIn(base, "ann", "pw")
        shadowOf(home).clickMenuItem(R.id.search_action)
        val search = driver.await(SearchActivity::class.java)
        val field = search.findViewById<SearchView>(R.id.search_view)
        assertEquals("Search pages and blogs", field.queryHint.toString())
        // The unbalanced parenthesis must not stop the search from returning results; submit is
        // false, so this relies on the screen searching as the text changes.
        field.setQuery("release (plan", false)
        // The count check fails if the title match is listed twice, for example once as a title
        // hit and once as a text hit.
        driver.runUntil {
            val texts = driver.texts(search.window.decorView)
            texts.indexOf("Release plan") >= 0 && texts.count { it == "Release plan" } == 1 && texts.contains("Dev home")
        }
        // The title match must rank above the page that only mentions the words in its body; the
        // comparison assumes texts lists views in on-screen order.
        val title = driver.texts(search.window.decorView).indexOf("Release plan")
        assert(title < driver.texts(search.window.decorView).indexOf("Dev home"))

        field.setQuery("nothing-like-this", false)
        driver.runUntil { search.findViewById<View>(R.id.search_esv).isShown }
        assertTrue(driver.texts(search.findViewById(R.id.search_esv)).containsAll(listOf("No results", "Try other words, or check the spelling.")))

        field.setQuery("note", false)
        val list = search.findViewById<RecyclerView>(R.id.search_results)
        // Waits for the first page of at least 20 rows before scrolling, otherwise there is no end
        // of the list to reach.
        driver.runUntil { list.adapter!!.itemCount >= 20 && driver.texts(search.window.decorView).any { it.startsWith("Note ") } }
        list.scrollToPosition(list.adapter!!.itemCount - 1)  // the next 20 load at the end of the list
        // 20 first-page rows plus the remaining 5 give 25; waiting for exactly 25 also fails if a
        // page is loaded twice.
        driver.runUntil { list.adapter!!.itemCount == 25 }

        // With the server down, the next query must end in the error view rather than in results
        // or the empty state.
        server.stop()
        field.setQuery("plan", false)
        driver.runUntil { search.findViewById<View>(R.id.search_error_v).isShown }
        // Same port on loopback, so the base URL the app logged in with reaches the restarted
        // server.
        server.start(URL(base).port, InetAddress.getByName("127.0.0.1"))
        field.setQuery("plan", true)  // the keyboard's search key searches again
        driver.runUntil { driver.texts(search.window.decorView).contains("Release plan") }
        val rows = ArrayList<View>().also { search.window.decorView.findViewsWithText(it, "Release plan", View.FIND_VIEWS_WITH_TEXT) }
        var row = rows.first { it.isShown }
        // Climbs from the matching text view to the nearest clickable ancestor, the row that opens
        // the page.
        while (!row.isClickable) row = row.parent as View
        row.performClick()
        driver.runUntil { driver.texts(driver.await(ViewPageActivity::class.java).window.decorView).contains("Release plan") }
    }
}
