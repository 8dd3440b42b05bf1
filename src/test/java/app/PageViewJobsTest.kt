/*
 * Opens pages in the app under Robolectric against a StubServer seeded with two users, two spaces
 * and page 2, which carries a like, an attachment, a task and a comment thread. Most tests log in
 * as ann and tap a Home row, then call renderBody, because the shadow WebView never renders or
 * finishes loading by itself. The tests act through views, menus, links handed to the
 * WebViewClient, or direct REST calls made as another user. They poll with driver.runUntil until
 * the screen and the server's answers agree. base is set only by openFromHome, so api, connect and
 * tapLink work only after a page has been opened.
 */
package app

import android.content.Intent
import android.os.Looper
import android.os.storage.IStorageManager
import android.os.storage.VolumeInfo
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageActivity
import com.atlassian.android.confluence.core.ui.page.viewer.comment.input.SelectionAwareEditText
import com.atlassian.confluence.server.R
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowServiceManager
import wikiserver.StubServer
import java.net.HttpURLConnection
import java.net.InetAddress
import java.lang.reflect.Proxy
import java.net.URL
import java.time.Duration
import java.util.Base64

/** Viewing a page (jobs D, E, F): opened from Home's recently viewed list, against the replacement server. */
@RunWith(AppTestRunner::class)
class PageViewJobsTest {
    /** An attachment of page 2, big enough to be read in several parts. */
    private val notesText = (1..400).joinToString("\n") { "Line $it of the notes" }
    /**
     * The attachment goes to the server's seed as base64. The text is 8691 bytes: 9 lines of 19
     * characters, 90 of 20, 301 of 21, plus 399 newlines.
     */
    private val notes = Base64.getEncoder().encodeToString(notesText.toByteArray())
    /**
     * ann has viewed pages 2 and 4, so both show on Home. bob's like makes page 2's count start at
     * 1. ann watches TEAM, the space of page 4 but not of page 2. bob has no password, so connect
     * sends "bob" as his password.
     */
    private val server = StubServer(JsonParser.parseString("""{"users": [
        {"username": "ann", "password": "pw", "displayName": "Ann Abbot", "viewed": [2, 4]},
        {"username": "bob", "displayName": "Bob Baker"}],
        "spaces": [{"key": "DEV", "name": "Development", "pages": [
        {"id": 1, "title": "Home page", "author": "ann", "body": "<p>Start here.</p>"},
        {"id": 3, "title": "Other page", "author": "ann", "body": "<p>Elsewhere.</p>"},
        {"id": 2, "title": "Read me first", "author": "bob", "likes": ["bob"],
         "attachments": [{"name": "notes.txt", "contentType": "text/plain", "base64": "$notes"}],
         "body": "<p>Welcome aboard.</p><p><ac:link><ri:attachment ri:filename=\"notes.txt\" /></ac:link></p><ac:task-list><ac:task><ac:task-id>7</ac:task-id><ac:task-status>incomplete</ac:task-status><ac:task-body>Say hello</ac:task-body></ac:task></ac:task-list>",
         "comments": [{"id": 21, "author": "bob", "body": "<p>First question</p>",
                       "replies": [{"id": 22, "author": "ann", "body": "<p>An answer</p>"}]}]}]},
        {"key": "TEAM", "name": "Team", "watchers": ["ann"], "pages": [
        {"id": 4, "title": "Team plans", "author": "bob", "body": "<p>Plans.</p>"}]}]}""")
        .asJsonObject)
    /**
     * Set by openFromHome, so it also points at a server restarted on the same port.
     */
    private lateinit var base: String
    private val reports = ArrayList<String>()
    /**
     * Every line the driver reports is kept, so followsLinksToPagesSpacesAndOutside can look for
     * the intent that leaves the app.
     */
    private val driver = AppDriver { reports.add(it); println(it) }

    @After
    fun stop() = server.stop()

    /**
     * Depth-first and parent before children, so first { } finds the topmost match in layout
     * order.
     */
    private fun views(root: View): List<View> = listOf(root) +
        if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /**
     * Keeps turning the driver until every given text appears somewhere under the window, in any
     * order.
     */
    private fun shows(page: ViewPageActivity, vararg texts: String) =
        driver.runUntil { driver.texts(page.window.decorView).containsAll(texts.toList()) }

    /** A call to the server's REST API as [user] (basic auth), giving its JSON answer. */
    private fun api(path: String, user: String = "ann", method: String = "GET", body: String? = null): JsonObject {
        // A body is written only when one is given, so GET sends none. A non-2xx answer makes
        // inputStream throw, which fails the test at this call.
        val http = connect(base + path, user)
        http.requestMethod = method
        http.setRequestProperty("Content-Type", "application/json")
        if (body != null) { http.doOutput = true; http.outputStream.use { it.write(body.toByteArray()) } }
        return JsonParser.parseString(http.inputStream.bufferedReader().readText()).asJsonObject
    }

    private fun connect(url: String, user: String = "ann"): HttpURLConnection {
        val http = URL(url).openConnection() as HttpURLConnection
        // Redirects are not followed, so sharesTinyLinkOfPage can read the short link's own
        // Location header.
        http.instanceFollowRedirects = false
        // ann's password is "pw"; every other user's password is their username, e.g. bob:bob.
        http.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
            .encodeToString("$user:${if (user == "ann") "pw" else user}".toByteArray()))
        return http
    }

    /** Logs in and taps the Home row titled [title]. */
    private fun openFromHome(title: String): ViewPageActivity {
        base = server.start()
        val home = driver.logIn(base, "ann", "pw")
        driver.runUntil { driver.texts(home.window.decorView).contains(title) }
        var row: View = views(home.window.decorView).first { it is TextView && it.text.toString() == title }
        // The title TextView is usually not clickable itself, so this climbs parents until one has
        // a click listener: the row.
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        return driver.await(ViewPageActivity::class.java)
    }

    private fun webView(page: ViewPageActivity) = views(page.window.decorView).filterIsInstance<WebView>().first()

    /** Waits for the body handed to the page's WebView (a new one, not [replacing]), then finishes loading it as the browser would. */
    private fun renderBody(page: ViewPageActivity, replacing: Any? = null): String {
        // Compares by identity with replacing, so a reload with the same HTML still counts as new.
        // Any WebView in the window qualifies.
        driver.runUntil { views(page.window.decorView).filterIsInstance<WebView>()
            .any { shadowOf(it).lastLoadDataWithBaseURL.let { load -> load != null && load !== replacing } } }
        val webView = webView(page)
        val loaded = shadowOf(webView).lastLoadDataWithBaseURL
        // The shadow WebView never finishes loading by itself, so the page's own client is told
        // the load is done, with the same base URL.
        shadowOf(webView).webViewClient.onPageFinished(webView, loaded.baseUrl)
        return loaded.data
    }

    /** The page follows [link] as the browser hands it a tap in the body. */
    private fun tapLink(page: ViewPageActivity, link: String) =
        shadowOf(webView(page)).webViewClient.shouldOverrideUrlLoading(webView(page), link)

    private fun menu(page: ViewPageActivity, id: Int) {
        // Invalidating first rebuilds the menu from the page's current state, e.g. unwatch after a
        // watch. clickMenuItem returns false for an item that is not present, which fails the
        // assertTrue.
        page.invalidateOptionsMenu()
        assertTrue(shadowOf(page).clickMenuItem(id))
    }

    @Test
    fun opensPageWithHeaderBodyAndComments() {
        val page = openFromHome("Read me first")
        val html = renderBody(page)
        // The body is not handed over bare: the paragraph comes with the page's handleImages
        // script around it.
        assertTrue(html, html.contains("<p>Welcome aboard.</p>") && html.contains("handleImages"))
        // "1" is the like count from bob's seeded like; "in Development" names the page's space.
        shows(page, "Read me first", "Bob Baker", "in Development", "1", "First question", "An answer")
    }

    @Test
    fun followsLinksToPagesSpacesAndOutside() {
        val page = openFromHome("Read me first")
        renderBody(page)
        tapLink(page, base + "display/DEV/Other+page")
        // runUntil returns the activity the predicate accepted; identity with the old page ensures
        // a new view was opened.
        val other = driver.runUntil { it is ViewPageActivity && it !== page } as ViewPageActivity
        assertTrue(renderBody(other).contains("Elsewhere."))
        shows(other, "Other page")
        // A space link lands on DEV's page 1, as the "Start here." body shows.
        tapLink(other, base + "spaces/DEV")
        val home = driver.runUntil { it is ViewPageActivity && it !== other } as ViewPageActivity
        assertTrue(renderBody(home).contains("Start here."))
        shows(home, "Home page")
        tapLink(home, "https://example.com/elsewhere")
        // A link off the server leaves the app as a VIEW intent, seen only in the driver's
        // reports.
        driver.runUntil { reports.any { it.contains("act=android.intent.action.VIEW") && it.contains("example.com") } }
        // The seed has no page 999, so the opened view shows the not-found heading.
        tapLink(home, base + "pages/viewpage.action?pageId=999")
        val missing = driver.runUntil { it is ViewPageActivity && it !== home } as ViewPageActivity
        shows(missing, page.getString(R.string.details_error_not_found_heading))
    }

    /**
     * A device's storage service knows the volume holding the app's files, which the download's free-space check asks
     * for; Robolectric's knows none. Registers one that answers for the volume of the app's data directory (kept for
     * the later tests of this process, so it always takes the current app's directory).
     */
    private fun deviceStorage() {
        val service = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IStorageManager::class.java)) { _, method, _ ->
            val data = RuntimeEnvironment.getApplication().dataDir
            when (method.name) {
                "getVolumes" -> arrayOf(VolumeInfo("private", VolumeInfo.TYPE_PRIVATE, null, null).apply { path = data.canonicalPath })
                "getAllocatableBytes" -> data.usableSpace
                else -> null
            }
        } as IStorageManager
        // Registered under the "mount" service name, so the app's storage manager reaches this
        // proxy.
        ShadowServiceManager.addBinderService("mount", IStorageManager::class.java, service)
    }

    @Test
    fun downloadsAttachmentWithProgressAndOpensIt() {
        deviceStorage()
        val page = openFromHome("Read me first")
        // The attachment's href is taken from the rendered body and handed back with the
        // fileviewer: prefix, which starts the download this test follows.
        val link = Regex("href=\"([^\"]*notes.txt)\"").find(renderBody(page))!!.groupValues[1]
        tapLink(page, "fileviewer:$link")
        // At most 1200 rounds of 25 ms, about 30 seconds. peek leaves the intent queued, and only
        // a VIEW intent ends the wait.
        val viewer = (1..1200).firstNotNullOfOrNull {   // what the page starts, seen before the driver hands it on
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
            shadowOf(page.application).peekNextStartedActivity()?.takeIf { it.action == Intent.ACTION_VIEW }
        }!!
        // The bar and label are read once the viewer intent exists, so they must already show the
        // finished download.
        assertEquals(100, page.findViewById<ProgressBar>(R.id.media_progress_bar).progress)
        assertEquals("100%", page.findViewById<TextView>(R.id.media_progress_text).text.toString())
        val opened = viewer.data!!
        // The file is served through the app's own content provider, typed from the attachment's
        // contentType.
        assertEquals(listOf("content", "com.atlassian.confluence.server.provider", "text/plain"), listOf(opened.scheme, opened.authority, viewer.type))
        assertTrue(viewer.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Reading it back gives all 400 lines, so the parts read were joined in order.
        assertEquals(notesText, page.contentResolver.openInputStream(opened)!!.bufferedReader().readText())
    }

    @Test
    fun refreshShowsOthersNewComment() {
        val page = openFromHome("Read me first")
        renderBody(page)
        shows(page, "First question")
        // bob posts the comment directly on the server, so only a refresh can bring it to ann's
        // page.
        api("rest/api/content", "bob", "POST", """{"type": "comment", "container": {"id": 2, "type": "page"},
            "body": {"storage": {"value": "<p>Late remark</p>", "representation": "storage"}}, "extensions": {"location": "footer"}}""")
        // Kept so renderBody waits for a load that is a different object from the one already
        // shown.
        val shown = shadowOf(webView(page)).lastLoadDataWithBaseURL
        page.onRefresh()
        renderBody(page, replacing = shown)
        shows(page, "Late remark")
    }

    @Test
    fun togglesTaskOnServer() {
        val page = openFromHome("Read me first")
        renderBody(page)
        tapLink(page, "taskchanged:2:7:true")
        // Once the server has the change, the page fetches its body again.
        driver.runUntil { server.store().requests.dropWhile { !it.contains("task/2/7") }.any { it.contains("content/2/body") } }
        // The body ann now reads from the server marks task 7 as checked.
        driver.runUntil { api("rest/nativemobile/1.0/content/2/body")["body"].asString.contains("checked") }
    }

    @Test
    fun sharesTinyLinkOfPage() {
        val page = openFromHome("Read me first")
        renderBody(page)
        shows(page, "Share")
        page.findViewById<View>(R.id.footer_share_tv).performClick()
        val sent = shadowOf(page.application).peekNextStartedActivity()
        assertEquals(Intent.ACTION_SEND, sent.action)
        // The shared text is the short link. Fetching it with redirects off gives a Location
        // header that must end with page 2's view URL.
        val link = connect(sent.getStringExtra(Intent.EXTRA_TEXT)!!)
        assertTrue(link.getHeaderField("Location"), link.getHeaderField("Location").endsWith("pages/viewpage.action?pageId=2"))
    }

    @Test
    fun watchesAndUnwatchesPageAndSpace() {
        // Gives a pair: whether ann watches the page, and whether she watches its space.
        fun watched(id: Int) = api("rest/nativemobile/1.0/content/$id/body").let {
            it["metadata"].asJsonObject["currentUser"].asJsonObject["watched"].asBoolean to
                it["space"].asJsonObject["currentUser"].asJsonObject["watched"].asBoolean }
        val page = openFromHome("Read me first")
        renderBody(page)
        shows(page, "First question")
        menu(page, R.id.watch_page_action)
        // Watching page 2 leaves DEV unwatched, so the pair is (true, false).
        driver.runUntil { watched(2) == (true to false) }
        menu(page, R.id.unwatch_page_action)
        driver.runUntil { watched(2) == (false to false) }
        tapLink(page, base + "pages/viewpage.action?pageId=4")
        val team = driver.runUntil { it is ViewPageActivity && it !== page } as ViewPageActivity
        renderBody(team)
        shows(team, "Team plans")
        menu(team, R.id.unwatch_page_action)
        // Page 4's space, TEAM, is watched, so unwatching the page asks first. Confirming ends
        // with both false: the space is unwatched too.
        val dialog = driver.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }.let { ShadowDialog.getLatestDialog() as AlertDialog }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        driver.runUntil { watched(4) == (false to false) }
    }

    @Test
    fun postsCommentAndReplyButNotBlank() {
        val page = openFromHome("Read me first")
        renderBody(page)
        shows(page, "First question")
        val input = page.findViewById<SelectionAwareEditText>(R.id.post_comment_et)
        val post = page.findViewById<View>(R.id.post_comment_iv)
        input.requestFocus()
        input.setText("   ")
        // A whitespace-only comment keeps the post button disabled.
        assertFalse(post.isEnabled)
        input.setText("Thanks")
        assertTrue(post.isEnabled)
        post.performClick()
        driver.runUntil { api("rest/nativemobile/1.0/content/2/comments")["results"].asJsonArray.last().asJsonObject["body"].asString.contains("Thanks") }
        // The placeholder showing again means the input was cleared after posting.
        shows(page, "Thanks", "(Add a comment)")

        // The first visible reply button belongs to comment 21, so the reply is looked for under
        // results[0].
        views(page.window.decorView).first { it.id == R.id.reply_tv && it.isShown }.performClick()
        input.setText("Me too")
        post.performClick()
        driver.runUntil { api("rest/nativemobile/1.0/content/2/comments")["results"].asJsonArray[0].asJsonObject["subComments"]
            .asJsonArray.last().asJsonObject["body"].asString.contains("Me too") }
        shows(page, "Me too", "(Add a comment)")
    }

    @Test
    fun postsCommentWithMentionFromTypeahead() {
        val page = openFromHome("Read me first")
        renderBody(page)
        shows(page, "First question")
        val input = page.findViewById<SelectionAwareEditText>(R.id.post_comment_et)
        input.requestFocus()
        input.text!!.append("Ask ")
        page.findViewById<View>(R.id.mention_iv).performClick()
        input.text!!.append("b")
        input.text!!.append("o")
        val popup = { shadowOf(page.application).latestPopupWindow?.takeIf { it.isShowing } }
        driver.runUntil {
            // Each round moves the looper's clock 250 ms, so the delayed user search fires.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))   // the typeahead waits for typing to pause
            popup()?.let { driver.texts(it.contentView).contains("Bob Baker") } == true
        }
        var row: View = views(popup()!!.contentView).first { it is TextView && it.text.toString() == "Bob Baker" }
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        // Choosing bob replaces the typed "bo" after the mention trigger with "@bob", a zero-width
        // space and a space.
        assertEquals("Ask @bob\u200b ", input.text.toString())
        input.text!!.append("please")
        page.findViewById<View>(R.id.post_comment_iv).performClick()
        // The server stores the mention as a link to bob's profile, labelled with his display
        // name.
        driver.runUntil { api("rest/nativemobile/1.0/content/2/comments")["results"].asJsonArray.last().asJsonObject["body"].asString
            .contains(Regex("Ask <a href=\"/display/~bob\"[^>]*>Bob Baker</a>")) }
        shows(page, "Ask @Bob Baker please")
    }

    /** Taps a link to page 3 in the open page [page] and gives the page view it opens. */
    private fun openOther(page: ViewPageActivity): ViewPageActivity {
        tapLink(page, base + "pages/viewpage.action?pageId=3")
        return driver.runUntil { it is ViewPageActivity && it !== page } as ViewPageActivity
    }

    @Test
    fun showsNoNetworkState() {
        val page = openFromHome("Read me first")
        renderBody(page)
        // The first page was already rendered, so only the next page's fetch meets the stopped
        // server.
        server.stop()
        shows(openOther(page), page.getString(R.string.details_error_no_network_heading))
    }

    @Test
    fun showsSessionExpiredStateAndAsksToLogIn() {
        val page = openFromHome("Read me first")
        renderBody(page)
        // The app's session no longer exists on the server, so the next page load is refused as
        // expired.
        server.store().sessions.clear()
        val other = openOther(page)
        shows(other, page.getString(R.string.error_session_expired_title))
        val dialog = driver.runUntil { ShadowDialog.getLatestDialog()?.isShowing == true }.let { ShadowDialog.getLatestDialog() }
        assertTrue(driver.texts(dialog.window!!.decorView).contains(page.getString(R.string.error_session_expired_button)))
    }

    @Test
    fun likesAndSavesAtOnceAndUndoesOnFailure() {
        fun me() = api("rest/nativemobile/1.0/content/2/metadata")["currentUser"].asJsonObject
        val page = openFromHome("Read me first")
        renderBody(page)
        shows(page, "First question")
        val like = page.findViewById<TextView>(R.id.footer_like_count_tv)
        // The footer binds after the body; "1" is bob's seeded like.
        driver.runUntil { like.text.toString() == "1" } // once the footer is bound
        like.performClick()
        // The count changes at once, before the server answers.
        assertEquals("2", like.text.toString())
        driver.runUntil { me()["liked"].asBoolean }
        menu(page, R.id.save_action)
        driver.runUntil { me()["saved"].asBoolean }
        // The server is stopped, so the unlike and the unsave below both fail.
        server.stop()
        like.performClick()
        // The unlike shows at once. The failed unlike later puts the count back to 2, and the
        // failed unsave leaves the menu offering unsave.
        assertEquals("1", like.text.toString())
        menu(page, R.id.save_action)
        driver.runUntil { like.text.toString() == "2" }
        val menu = RoboMenu(page)
        page.onCreateOptionsMenu(menu)
        assertEquals(page.getString(R.string.action_unsave), menu.findItem(R.id.save_action).title)
        // Restarted on the same port, so base and the app's stored server address stay valid.
        server.start(URL(base).port, InetAddress.getByName("127.0.0.1"))
        like.performClick() // the same unlike again, now that the server is back
        assertEquals("1", like.text.toString())
        driver.runUntil { !me()["liked"].asBoolean }
        menu(page, R.id.save_action) // the same unsave again
        driver.runUntil { !me()["saved"].asBoolean }
    }
}
