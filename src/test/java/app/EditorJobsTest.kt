/*
 * Exercises page editing end to end against a stub server with two spaces and a page tree, then
 * checks through its REST endpoints what the server holds. The helpers chain: openPage logs in and
 * opens a viewer, editFromViewer or createFromHome opens the editor, readyEditor reports the web
 * page ready, publish waits for and taps Publish, and answerDialog confirms. WebViews run no
 * script here. Tests therefore call the editor's JavaScript interface and WebView client callbacks
 * by hand and read the last script sent. base must be set by a helper before rest() is used.
 */
package app

import android.app.Activity
import android.content.DialogInterface
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.util.DisplayMetrics
import android.view.Display
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.atlassian.android.confluence.core.ui.home.HomeActivity
import com.atlassian.android.confluence.core.ui.location.LocationActivity
import com.atlassian.android.confluence.core.ui.page.editor.EditPageActivity
import com.atlassian.android.confluence.core.ui.page.editor.legacy.LegacyEditorFragment
import com.atlassian.android.confluence.core.ui.page.editor.legacy.PageEditor
import com.atlassian.android.confluence.core.ui.page.editor.picker.ui.EditorTypePickerDialog
import com.atlassian.android.confluence.core.ui.page.editor.restrictions.RestrictionsActivity
import com.atlassian.android.confluence.core.ui.page.editor.tinymce.EditorFragment
import com.atlassian.android.confluence.core.ui.page.editor.tinymce.TinyMceEditorView
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageActivity
import com.atlassian.android.confluence.core.ui.page.viewer.body.PageWebViewClient
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.ViewPageRequestFactory
import com.atlassian.confluence.server.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDisplay
import wikiserver.StubServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.Base64

/** Creating and editing pages in the app's editor against the replacement server. */
@RunWith(AppTestRunner::class)
class EditorJobsTest {
    /**
     * Page 8 is read-restricted to the first user alone. The OPS space's home page has id 6, which
     * tests publishing into that space expect as the new page's parent.
     */
    private val server = StubServer(JsonParser.parseString("""{"users": [{"username": "ann", "password": "pw",
        "displayName": "Ann"}, {"username": "bob", "password": "pw", "displayName": "Bob"}], "spaces": [{"key": "DEV",
        "name": "Development", "pages": [{"id": 1, "title": "Home page", "author": "ann", "children": [
        {"id": 2, "title": "Read me first", "author": "ann", "body": "<p>Old text</p>", "children": [{"id": 5, "title": "Details", "author": "ann", "children": [
        {"id": 8, "title": "Private notes", "author": "ann", "restrictions": {"read": ["ann"]}}]}]},
        {"id": 3, "title": "Archive", "author": "ann", "children": [{"id": 4, "title": "Old notes", "author": "ann"}]}]}]},
        {"key": "OPS", "name": "Operations", "pages": [{"id": 6, "title": "Ops home", "author": "ann", "children": [
        {"id": 7, "title": "Runbook", "author": "ann"}]}]}]}""").asJsonObject)
    /**
     * Set by whichever helper or test starts the server. rest() and the viewer's finish callback
     * read it, so using either before that throws on the uninitialised lateinit.
     */
    private lateinit var base: String

    @After
    fun stop() {
        // Lets this test's last snackbar time out: the snackbar queue is one for the whole process.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        server.stop()
        // Cleared so the display-bound activity contexts switched on by one test do not reach
        // later tests in the same JVM.
        System.clearProperty("robolectric.createActivityContexts")
    }

    /** The server's answer to [user] at [path] (with the user's password): status, then the JSON body if any. */
    private fun rest(path: String, method: String = "GET", body: String? = null, user: String = "ann"): Pair<Int, JsonObject?> {
        val connection = URL(base + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        connection.setRequestProperty("Content-Type", "application/json")
        // Every call sends Basic credentials made from user, a colon and the shared password pw,
        // Base64-encoded.
        connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("$user:pw".toByteArray()))
        // Only requests with a body open and write the output stream; GET calls send none.
        if (body != null) connection.apply { doOutput = true }.outputStream.use { it.write(body.toByteArray()) }
        // Statuses of 400 and above carry their body on the error stream. A missing stream gives
        // null text rather than an exception.
        val text = (if (connection.responseCode < 400) connection.inputStream else connection.errorStream)?.reader()?.readText()
        // Only text starting with "{" is parsed, so an HTML error page or an empty answer gives a
        // null second value. The status is always returned.
        return connection.responseCode to text?.takeIf { it.startsWith("{") }?.let { JsonParser.parseString(it).asJsonObject }
    }

    /**
     * The !! throws when the answer holds no JSON object, for example once the content has been
     * deleted and the server answers 404.
     */
    private fun editBody(id: Long): JsonObject = rest("rest/nativemobile/1.0/content/$id/edit").second!!

    /** The web editor of the editor screen once its page reports ready, as the template's script does on load. */
    private fun readyEditor(driver: AppDriver, editor: Activity): TinyMceEditorView.WebInterface {
        val webView = editor.findViewById<TinyMceEditorView>(R.id.vPageEditor)
        // The interface named Android is present only after the app has set up the editor's
        // WebView, which is the earliest moment the page can report ready.
        driver.runUntil { shadowOf(webView).getJavascriptInterface("Android") != null }
        val page = shadowOf(webView).getJavascriptInterface("Android") as TinyMceEditorView.WebInterface
        // Called by hand because the WebView runs no script. The app then fills the editor and
        // hides its loading overlay.
        page.onEditorReady()
        // A missing overlay makes the ?. give null, which is not false, so the wait goes on until
        // the overlay exists and is hidden.
        driver.runUntil { editor.findViewById<View>(R.id.vLoadingContainer)?.isShown == false }
        return page
    }

    /** Logs ann in and opens a new page's editor from Home's Create action. */
    private fun createFromHome(driver: AppDriver): Pair<EditPageActivity, TinyMceEditorView.WebInterface> {
        base = server.start()
        val home = driver.logIn(base, "ann", "pw")
        // Create goes straight to Home's menu handler, with no menu inflated and no view clicked.
        home.onOptionsItemSelected(RoboMenuItem(R.id.create_action))
        val editor = driver.await(EditPageActivity::class.java)
        return editor to readyEditor(driver, editor)
    }

    /** Logs ann in, opens page [id] and taps its edit button once the page has loaded. */
    private fun editFromViewer(driver: AppDriver, id: Long = 2): Pair<EditPageActivity, TinyMceEditorView.WebInterface> {
        val viewer = openPage(driver, id)
        // openPage returns only once this button is shown, so the click lands on a live button.
        viewer.findViewById<View>(R.id.edit_page_fab).performClick()
        val editor = driver.await(EditPageActivity::class.java)
        return editor to readyEditor(driver, editor)
    }

    /** Logs ann in and opens page [id] until it has loaded. */
    private fun openPage(driver: AppDriver, id: Long = 2): ViewPageActivity {
        base = server.start()
        val home = driver.logIn(base, "ann", "pw")
        // Home's recently viewed list does not show rows yet (home area): the page is opened as the app's links do.
        home.startActivity(ViewPageActivity.getIntent(home, ViewPageRequestFactory.createRequestById(id, null, false)))
        val viewer = driver.await(ViewPageActivity::class.java)
        // The page's body WebView reports the body it was handed as rendered, as a browser would.
        driver.runUntil { pageBody(viewer)?.let { shadowOf(it).lastLoadDataWithBaseURL } != null }
        // The client's finish callback is called by hand with the site's base as the URL. The edit
        // button waited for next appears only after this.
        shadowOf(pageBody(viewer)).webViewClient.onPageFinished(pageBody(viewer), base)
        driver.runUntil { viewer.findViewById<View>(R.id.edit_page_fab).isShown }
        return viewer
    }

    /**
     * Finds the body by its client type because a page screen can hold other WebViews. Returns
     * null until that WebView exists.
     */
    private fun pageBody(viewer: Activity): WebView? = allViews(viewer.window.decorView).filterIsInstance<WebView>()
        .firstOrNull { shadowOf(it).webViewClient is PageWebViewClient }

    /**
     * Lists the view and all its descendants depth first, parent before children; a group with two
     * leaf children gives three views.
     */
    private fun allViews(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) } else emptyList()

    private fun publish(driver: AppDriver, editor: Activity) {
        // Publish is disabled while the title is empty (see the edit test), so the click waits
        // until the button is enabled.
        driver.runUntil { editor.findViewById<View>(R.id.vPublishTv).isEnabled }
        editor.findViewById<View>(R.id.vPublishTv).performClick()
    }

    private fun answerDialog(driver: AppDriver, button: Int) {
        // The as? cast lets the wait pass over other dialog types or no dialog at all. Only a
        // showing AlertDialog ends it.
        driver.runUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
    }

    /** Waits for [text] on [activity], letting the clock run so that a snackbar's animations and timeouts end. */
    private fun shows(driver: AppDriver, activity: Activity, text: String) = driver.runUntil {
        // Each check moves the main looper's clock 100 ms ahead, so text shown after a timed step
        // appears without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Text counts only while activity itself is the current screen, so a screen left
        // underneath cannot satisfy the wait.
        it === activity && driver.texts(activity.window.decorView).contains(text)
    }

    @Test
    fun createPageFromHomeAndPublish() {
        val driver = AppDriver { println(it) }
        val (editor, page) = createFromHome(driver)
        // The title is typed into its field, while the body reaches the app through onTextChanged,
        // as the web page's script would report typing.
        editor.findViewById<EditText>(R.id.vTitleEt).setText("Release notes")
        page.onTextChanged("<p>All done</p>")
        publish(driver, editor)
        // A new page asks for confirmation before it is published; the positive button accepts.
        answerDialog(driver, DialogInterface.BUTTON_POSITIVE)
        val viewer = driver.await(ViewPageActivity::class.java)
        shows(driver, viewer, viewer.getString(R.string.publish_create_success))
        // The title is URL-encoded in the query, with its space as %20. Exactly one match proves a
        // single page was created.
        val found = rest("rest/api/content?spaceKey=DEV&title=Release%20notes").second!!.getAsJsonArray("results")
        assertEquals(1, found.size())
        val created = editBody(found[0].asJsonObject["id"].asLong)
        assertEquals("<p>All done</p>", created.getAsJsonObject("body").getAsJsonObject("editor")["value"].asString)
        // The last ancestor is the parent: page 1, the space's home page, for a page created from
        // Home without choosing a location.
        assertEquals(1L, created.getAsJsonArray("ancestors").last().asJsonObject["id"].asLong)
    }

    @Test
    fun createChildPageFromThePageMenu() {
        val driver = AppDriver { println(it) }
        val viewer = openPage(driver)
        // Create from a viewer's menu makes a child of the page shown, here page 2, which the
        // last-ancestor check below expects.
        shadowOf(viewer).clickMenuItem(R.id.create_action)
        val editor = driver.await(EditPageActivity::class.java)
        val page = readyEditor(driver, editor)
        editor.findViewById<EditText>(R.id.vTitleEt).setText("Child notes")
        page.onTextChanged("<p>Below</p>")
        publish(driver, editor)
        answerDialog(driver, DialogInterface.BUTTON_POSITIVE)
        // The success text must appear on a new viewer, not on the original one still below the
        // editor.
        driver.runUntil { it is ViewPageActivity && it !== viewer &&
            driver.texts(it.window.decorView).contains(it.getString(R.string.publish_create_success)) }
        val found = rest("rest/api/content?spaceKey=DEV&title=Child%20notes").second!!.getAsJsonArray("results")
        assertEquals(2L, editBody(found[0].asJsonObject["id"].asLong).getAsJsonArray("ancestors").last().asJsonObject["id"].asLong)
    }

    @Test
    fun editPageFromViewerAndPublish() {
        val driver = AppDriver { println(it) }
        val (editor, page) = editFromViewer(driver)
        assertEquals("Read me first", editor.findViewById<EditText>(R.id.vTitleEt).text.toString())
        page.onTextChanged("<p>New text</p>")
        val title = editor.findViewById<EditText>(R.id.vTitleEt)
        // Clearing the title must turn Publish off before the real title is put back.
        title.setText("")
        driver.runUntil { !editor.findViewById<View>(R.id.vPublishTv).isEnabled } // an empty title can't be published
        title.setText("Read me first")
        // Edits of an existing page publish without the confirmation dialog that new pages show.
        publish(driver, editor)
        val viewer = driver.await(ViewPageActivity::class.java)
        shows(driver, viewer, viewer.getString(R.string.publish_edit_success))
        val edited = editBody(2)
        // The version number rising to 2 shows the edit was saved as a new version.
        assertEquals(2, edited.getAsJsonObject("version")["number"].asInt)
        assertEquals("<p>New text</p>", edited.getAsJsonObject("body").getAsJsonObject("editor")["value"].asString)
    }

    @Test
    fun publishErrorsShowTheServersMessageAndTheConflict() {
        val driver = AppDriver { println(it) }
        val (editor, page) = editFromViewer(driver)
        page.onTextChanged("<p>Mine</p>")
        // Page 1 already has this title in the same space, so publishing gets the server's
        // duplicate-title message, which the editor shows as sent.
        editor.findViewById<EditText>(R.id.vTitleEt).setText("Home page")
        publish(driver, editor)
        shows(driver, editor, "A page called 'Home page' is already in this space")
        // Bob publishes version 2 meanwhile: the editor's version is stale.
        assertEquals(200, rest("rest/api/content/2", "PUT", """{"title": "Read me first", "status": "current", "type": "page",
            "space": {"key": "DEV"}, "body": {"editor": {"value": "<p>Theirs</p>"}}, "version": {"number": 2}}""", "bob").first)
        editor.findViewById<EditText>(R.id.vTitleEt).setText("Read me first")
        // The other user's PUT above has taken the page to version 2 while the editor still holds
        // the older one, so this publish conflicts.
        publish(driver, editor)
        shows(driver, editor, editor.getString(R.string.publish_page_conflict_error))
        // The conflict leaves the other user's body unchanged on the server.
        assertEquals("<p>Theirs</p>", editBody(2).getAsJsonObject("body").getAsJsonObject("editor")["value"].asString)
    }

    @Test
    fun discardAskedOnBackDeletesTheServerDraft() {
        val driver = AppDriver { println(it) }
        val (editor, page) = createFromHome(driver)
        // A new page already has a server draft once the editor opens; the GET answering 200
        // proves it exists.
        val draftId = (editor.supportFragmentManager.findFragmentById(R.id.vContainer) as EditorFragment).presenter.pageId
        assertEquals(200, rest("rest/nativemobile/1.0/content/$draftId/edit").first)
        editor.findViewById<EditText>(R.id.vTitleEt).setText("Scratch")
        page.onTextChanged("<p>Notes</p>")
        // Back with unsaved changes asks whether to discard them; accepting deletes the server
        // draft.
        editor.onBackPressed()
        answerDialog(driver, DialogInterface.BUTTON_POSITIVE)
        driver.await(HomeActivity::class.java)
        // The deletion can finish after Home appears, so the check repeats until the draft's edit
        // view answers 404.
        driver.runUntil { rest("rest/nativemobile/1.0/content/$draftId/edit").first == 404 }
    }

    @Test
    fun draftKeptAfterRestartIsContinued() {
        val driver = AppDriver { println(it) }
        val (editor, page) = createFromHome(driver)
        editor.findViewById<EditText>(R.id.vTitleEt).setText("Half done")
        page.onTextChanged("<p>To be continued</p>")
        // Measured on the wall clock, as the wait below is, because the auto-save delay runs in
        // real time here.
        val typed = System.currentTimeMillis()
        driver.runUntil { System.currentTimeMillis() - typed > 6000 } // the auto-save waits 5 s after typing
        // The app is started again: Home offers the unfinished draft.
        val again = AppDriver { println(it) }
        again.launch()
        again.await(HomeActivity::class.java)
        // Accepting the offer reopens the editor with the draft, whose stored title is then
        // checked.
        answerDialog(again, DialogInterface.BUTTON_POSITIVE)
        val restored = again.await(EditPageActivity::class.java)
        readyEditor(again, restored)
        assertEquals("Half done", restored.findViewById<EditText>(R.id.vTitleEt).text.toString())
    }

    /** In the editor: Restrictions, then each of [choices] (Only me / No restrictions), then Done, back in the editor. */
    private fun restrict(driver: AppDriver, editor: Activity, vararg choices: Int) {
        shadowOf(editor).clickMenuItem(R.id.restrictions_action)
        // Waits for the restrictions screen with the first choice's view shown, then clicks each
        // choice in order. The last click decides, as the Public-then-Private test shows.
        val screen = driver.runUntil { it is RestrictionsActivity && it.findViewById<View>(choices.first()).isShown }
        choices.forEach { screen.findViewById<View>(it).performClick() }
        // Done returns to the editor, which must be the current screen again before the caller
        // reads the server.
        screen.findViewById<View>(R.id.done_tv).performClick()
        driver.runUntil { it === editor }
    }

    /** The users the server's read restriction of content [id] names. */
    private fun readers(id: Long) = editBody(id).getAsJsonObject("restrictions").getAsJsonObject("read")
        .getAsJsonObject("restrictions").getAsJsonArray("user").map { it.asJsonObject["username"].asString }

    @Test
    fun restrictionsSetPrivateThenPublicAreSentOnDone() {
        val driver = AppDriver { println(it) }
        val (editor, _) = editFromViewer(driver)
        restrict(driver, editor, R.id.private_restriction)
        // Private means readable by the editing user alone, and it reaches the server on Done,
        // before any publish.
        assertEquals(listOf("ann"), readers(2))
        // Public again: the restriction is lifted on the server on Done.
        restrict(driver, editor, R.id.no_restriction)
        assertEquals(emptyList<String>(), readers(2))
        // The editor reloads the stored draft, then hands its body to the page anew.
        val page = shadowOf(editor.findViewById<TinyMceEditorView>(R.id.vPageEditor))
        // The setContent call shows the editor has reloaded the stored draft and handed its body
        // to the page again.
        driver.runUntil { page.lastEvaluatedJavascript.startsWith("tinymce.activeEditor.setContent(") }
        // The stored draft holds only the last choice: publishing keeps the page public.
        publish(driver, editor)
        // Publishing takes page 2 to version 2; the readers are read only after that.
        driver.runUntil { editBody(2).getAsJsonObject("version")["number"].asInt == 2 }
        assertEquals(emptyList<String>(), readers(2))
    }

    @Test
    fun readRestrictedPageKeptPrivateKeepsItsReaders() {
        val driver = AppDriver { println(it) }
        val (editor, _) = editFromViewer(driver, 8)
        // Only ann may read page 8 (no edit restriction): Public, then Private again before Done.
        restrict(driver, editor, R.id.no_restriction, R.id.private_restriction)
        // Public then Private before Done leaves the page's original single reader in place.
        assertEquals(listOf("ann"), readers(8))
    }

    @Test
    fun restrictionsOnANewPageAreSetOnItsDraftBeforeTheFirstPublish() {
        val driver = AppDriver { println(it) }
        val (editor, _) = createFromHome(driver)
        val draftId = (editor.supportFragmentManager.findFragmentById(R.id.vContainer) as EditorFragment).presenter.pageId
        restrict(driver, editor, R.id.private_restriction)
        // The presenter's page id is nullable. The !! asserts that a new page has a draft id, and
        // the restriction is set on that draft.
        assertEquals(listOf("ann"), readers(draftId!!))
    }

    @Test
    @Config(shadows = [SoftKeyboard::class])
    fun editorTypePickerCarriesTheDraftToTheLegacyEditorWhichPublishes() {
        // Activities get a display-bound base context, as on a device (the picker sizes itself to the display).
        System.setProperty("robolectric.createActivityContexts", "true")
        val driver = AppDriver { println(it) }
        val (editor, _) = editFromViewer(driver)
        editor.findViewById<EditText>(R.id.vTitleEt).setText("Read me now")
        shadowOf(editor).clickMenuItem(R.id.editor_type_action)
        // The picker is a dialog fragment found by its tag; the wait ends once its view has been
        // created.
        driver.runUntil { editor.supportFragmentManager.findFragmentByTag("EditorTypePickerDialog")?.view != null }
        val picker = (editor as FragmentActivity).supportFragmentManager.findFragmentByTag("EditorTypePickerDialog") as EditorTypePickerDialog
        // Choosing the legacy editor and applying replaces the editor fragment, which must carry
        // the typed title across.
        picker.requireView().findViewById<View>(R.id.vLegacyEditor).performClick()
        picker.requireView().findViewById<View>(R.id.vApply).performClick()
        driver.runUntil { editor.supportFragmentManager.findFragmentById(R.id.vContainer) is LegacyEditorFragment }
        driver.runUntil { editor.findViewById<View>(R.id.vLoadingContainer)?.isShown == false }
        assertTrue(editor.findViewById<EditText>(R.id.vTitleEt).text.toString() == "Read me now")
        // The old editor's page loads and reports the typed body, as its script does (by URL), then it publishes.
        val pageEditor = editor.findViewById<PageEditor>(R.id.vPageEditor)
        // The legacy editor's finish callback is called by hand with its asset URL, since no page
        // loads here.
        shadowOf(pageEditor).webViewClient.onPageFinished(pageEditor, "file:///android_asset/editor.html")
        // Paragraph in the format popup calls the page's own script, which the page loads.
        editor.findViewById<View>(R.id.vHeadingFormatIv).performClick()
        // A keyboard half the display's height shrinks the window's visible frame. The layout pass
        // requested next lets the app notice this and open the format popup.
        SoftKeyboard.height = editor.resources.displayMetrics.heightPixels / 2
        editor.window.decorView.requestLayout()
        // Read on each call, since the application's latest popup window can change.
        val popup = { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow }
        driver.runUntil { popup()?.isShowing == true }
        popup()!!.contentView.findViewById<View>(R.id.paragraph_ib).performClick()
        // Paragraph in the legacy popup reaches the page as a javascript: URL calling the script's
        // PageEditor object.
        assertEquals("javascript:PageEditor.setParagraph();", shadowOf(pageEditor).lastEvaluatedJavascript)
        // Reads every script that editor.html names in a src attribute, to check that one of them
        // defines PageEditor with setParagraph, the target of the call above.
        val scripts = Regex("src=\"([^\"]+)\"").findAll(editor.assets.open("editor.html").reader().readText())
            .map { editor.assets.open(it.groupValues[1]).reader().readText() }.toList()
        assertTrue(scripts.any { it.contains("var PageEditor") && it.contains("setParagraph:") })
        // The legacy page reports its body as a re-callback: URL carrying the URL-encoded HTML.
        // Passing it to the client is what gives the app the body to publish.
        shadowOf(pageEditor).webViewClient.shouldOverrideUrlLoading(pageEditor, "re-callback://" + Uri.encode("<p>Typed in the old editor</p>"))
        publish(driver, editor)
        val viewer = driver.await(ViewPageActivity::class.java)
        shows(driver, viewer, viewer.getString(R.string.publish_edit_success))
        val edited = editBody(2)
        // The title typed before switching editors is the one that reached the server.
        assertEquals("Read me now", edited["title"].asString)
        assertEquals("<p>Typed in the old editor</p>", edited.getAsJsonObject("body").getAsJsonObject("editor")["value"].asString)
    }

    @Test
    fun locationMovesThePageButNotBelowItself() {
        val driver = AppDriver { println(it) }
        val (editor, _) = editFromViewer(driver)
        shadowOf(editor).clickMenuItem(R.id.location_action)
        // The editor's page hands its body over as a WebView does, JSON-encoded; the draft is stored before the other screen reads it.
        val link = """<p>Seeds from <a href="https://seeds.example/tomato">the seed shop</a>.</p>"""
        val webView = shadowOf(editor.findViewById<TinyMceEditorView>(R.id.vPageEditor))
        // The presenter asks for the content from an io thread, so the call reaches the WebView a little later; it is
        // answered before the other screen starts, as a WebView does.
        val until = System.currentTimeMillis() + 3_000
        // Waits up to 3 s of real time, shared with the loop below, in 10 ms steps. The main
        // looper is idled each turn so the call from the io thread can arrive.
        while (webView.lastEvaluatedJavascript != "tinymce.activeEditor.getContent()" && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals("tinymce.activeEditor.getContent()", webView.lastEvaluatedJavascript)
        webView.lastEvaluatedJavascriptCallback.onReceiveValue("\"" + link.replace("<", "\\u003C").replace("\"", "\\\"") + "\\n\"")
        // The draft row must hold the body exactly as first written, so the app has undone the
        // escapes and dropped the trailing newline before storing it.
        while (draftBody(editor) != link && System.currentTimeMillis() < until) Thread.sleep(10)
        val location = driver.await(LocationActivity::class.java)
        // The tree's rows can lag one load behind (db tree repository): the user refreshes, as the menu offers.
        driver.runUntil { location.findViewById<View>(R.id.set_location_btn).isShown }
        shadowOf(location).clickMenuItem(R.id.refresh_action)
        driver.runUntil { driver.texts(location.window.decorView).contains("Archive") }
        // Page 2 cannot become its own parent: with its level open, showing Details, setting the
        // location gives the invalid-location error.
        tap(location, "Read me first")
        driver.runUntil { driver.texts(location.window.decorView).contains("Details") }
        location.findViewById<View>(R.id.set_location_btn).performClick()
        shows(driver, location, location.getString(R.string.invalid_location_error))
        // Back goes up one level in the picker, to the space's top pages, where Archive is shown.
        location.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        driver.runUntil { driver.texts(location.window.decorView).contains("Archive") }
        tap(location, "Archive")
        driver.runUntil { driver.texts(location.window.decorView).contains("Old notes") }
        // With Archive open, showing its child Old notes, setting the location makes page 3 the
        // new parent.
        location.findViewById<View>(R.id.set_location_btn).performClick()
        driver.runUntil { it === editor }
        // Opened again, the picker starts at Archive, its path read from the tree's rows stored meanwhile.
        shadowOf(editor).clickMenuItem(R.id.location_action)
        // Either text ends the wait, so a picker that opens at the spaces list also stops it. The
        // assertion below then requires Archive's child.
        val again = driver.runUntil { it is LocationActivity && it !== location &&
            driver.texts(it.window.decorView).let { t -> "Old notes" in t || "Operations" in t } }
        assertTrue(driver.texts(again.window.decorView).contains("Old notes"))
        again.findViewById<View>(R.id.set_location_btn).performClick()
        driver.runUntil { it === editor }
        publish(driver, editor)
        driver.await(ViewPageActivity::class.java)
        // After publishing, the last ancestor must become page 3, and the body with its link must
        // be stored unchanged.
        driver.runUntil { editBody(2).getAsJsonArray("ancestors").last().asJsonObject["id"].asLong == 3L }
        assertEquals(link, editBody(2).getAsJsonObject("body").getAsJsonObject("editor")["value"].asString)
    }

    /**
     * Reads the body column of the drafts table straight from the app's database file.
     * stringForQuery takes the first row and throws if there is none.
     */
    private fun draftBody(app: Activity) = SQLiteDatabase.openDatabase(app.getDatabasePath("ConfluenceDb").path, null, 0)
        .use { DatabaseUtils.stringForQuery(it, "SELECT body FROM drafts", null) }

    @Test
    fun newPageMovedToAnotherSpaceIsPublishedThere() {
        val driver = AppDriver { println(it) }
        val (editor, page) = createFromHome(driver)
        shadowOf(editor).clickMenuItem(R.id.location_action)
        val location = driver.await(LocationActivity::class.java)
        // Recorded before the move, so the wait below can tell when the editor hands a body to the
        // page again.
        val shown = shadowOf(editor.findViewById<TinyMceEditorView>(R.id.vPageEditor)).lastEvaluatedJavascript
        driver.runUntil { location.findViewById<View>(R.id.set_location_btn).isShown }
        // The first spinner in the picker is taken as its path, and its entry at index 1 as the
        // spaces level.
        allViews(location.window.decorView).filterIsInstance<Spinner>().first().setSelection(1) // up to the spaces list
        driver.runUntil { driver.texts(location.window.decorView).contains("Operations") }
        tap(location, "Operations")
        driver.runUntil { driver.texts(location.window.decorView).contains("Runbook") }
        location.findViewById<View>(R.id.set_location_btn).performClick()
        // Back in the editor once it shows the moved draft again (its body handed to the page anew).
        driver.runUntil { it === editor && shadowOf(editor.findViewById<TinyMceEditorView>(R.id.vPageEditor)).lastEvaluatedJavascript !== shown }
        editor.findViewById<EditText>(R.id.vTitleEt).setText("Moved notes")
        page.onTextChanged("<p>Elsewhere</p>")
        publish(driver, editor)
        answerDialog(driver, DialogInterface.BUTTON_POSITIVE)
        shows(driver, driver.await(ViewPageActivity::class.java), editor.getString(R.string.publish_create_success))
        val found = rest("rest/api/content?spaceKey=OPS&title=Moved%20notes").second!!.getAsJsonArray("results")
        // The page is published under the OPS home page, id 6, in the other space.
        assertEquals(6L, editBody(found[0].asJsonObject["id"].asLong).getAsJsonArray("ancestors").last().asJsonObject["id"].asLong)
    }

    /** A soft keyboard of [height] px over the display's lower part (Robolectric has none: a window's visible frame is the display's size). */
    @Implements(Display::class)
    class SoftKeyboard : ShadowDisplay() {
        /**
         * Starts at 0, so the frame is the full display until a test raises it after asking for
         * the keyboard.
         */
        companion object { var height = 0 }
        /**
         * Reports the display's size minus height taken off the bottom. A display 1000 px high
         * with height 500 gives a rect 500 px high at full width.
         */
        @Implementation
        protected fun getRectSize(outSize: Rect) =
            DisplayMetrics().also { getMetrics(it) }.let { outSize.set(0, 0, it.widthPixels, it.heightPixels - height) }
    }

    @Test
    @Config(shadows = [SoftKeyboard::class])
    fun formattingFromTheFormatBarIsPublished() {
        val driver = AppDriver { println(it) }
        val (editor, page) = editFromViewer(driver)
        val webView = editor.findViewById<TinyMceEditorView>(R.id.vPageEditor)
        // The text-styles button asks for the keyboard, which comes up over the window's lower half: the format popup opens.
        editor.findViewById<View>(R.id.vHeadingFormatIv).performClick()
        // Set after the tap and followed by a layout pass, so the app sees the keyboard arrive and
        // opens the popup.
        SoftKeyboard.height = editor.resources.displayMetrics.heightPixels / 2
        editor.window.decorView.requestLayout()
        val popup = { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow }
        driver.runUntil { popup()?.isShowing == true }
        // Taps a popup button and returns the last script the editor WebView received, to compare
        // with the expected TinyMCE command.
        val sent = { button: Int -> popup()!!.contentView.findViewById<View>(button).performClick(); shadowOf(webView).lastEvaluatedJavascript }
        assertEquals("tinymce.activeEditor.execCommand('mceToggleFormat', false, 'h1');", sent(R.id.heading_one_ib))
        assertEquals("tinymce.activeEditor.execCommand('Bold');", sent(R.id.bold_ib))
        assertEquals("tinymce.activeEditor.execCommand('Italic');", sent(R.id.italic_ib))
        editor.findViewById<View>(R.id.vBulletListIv).performClick()
        // The list button switches the popup to its list options; the wait ends when the bullets
        // button is shown.
        driver.runUntil { popup()!!.contentView.findViewById<View>(R.id.bullets_b).isShown }
        assertEquals("tinymce.activeEditor.execCommand('InsertUnorderedList', false, {  'list-style-type': 'disc'});", sent(R.id.bullets_b))
        // The page's script reports the formatted body; it is published as it stands.
        val formatted = "<h1>Plan</h1><p><strong>Bold</strong> and <em>italic</em></p><ul><li>One</li></ul>"
        page.onTextChanged(formatted)
        publish(driver, editor)
        driver.await(ViewPageActivity::class.java)
        // Waits until the server holds the markup exactly as the page reported it.
        driver.runUntil { editBody(2).getAsJsonObject("body").getAsJsonObject("editor")["value"].asString == formatted }
    }

    @Test
    fun createPageInASpaceFromTheSpacesTree() {
        val driver = AppDriver { println(it) }
        base = server.start()
        val home = driver.logIn(base, "ann", "pw")
        // Selecting Spaces in the bottom bar lists the spaces. Opening Operations makes it the
        // space that Create uses.
        home.findViewById<BottomNavigationView>(R.id.vHomeNavBar).selectedItemId = R.id.spaces_action
        driver.runUntil { driver.texts(home.window.decorView).contains("Operations") }
        tap(home, "Operations")
        driver.runUntil { driver.texts(home.window.decorView).contains("Runbook") }
        home.onOptionsItemSelected(RoboMenuItem(R.id.create_action))
        val editor = driver.await(EditPageActivity::class.java)
        val page = readyEditor(driver, editor)
        editor.findViewById<EditText>(R.id.vTitleEt).setText("Space notes")
        page.onTextChanged("<p>In the space</p>")
        publish(driver, editor)
        driver.runUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        // The publish confirmation names the target space, which is why Operations must be among
        // its texts.
        assertTrue(driver.texts(ShadowDialog.getLatestDialog().window!!.decorView).any { it.contains("Operations") })
        answerDialog(driver, DialogInterface.BUTTON_POSITIVE)
        shows(driver, driver.await(ViewPageActivity::class.java), editor.getString(R.string.publish_create_success))
        val found = rest("rest/api/content?spaceKey=OPS&title=Space%20notes").second!!.getAsJsonArray("results")
        assertEquals(6L, editBody(found[0].asJsonObject["id"].asLong).getAsJsonArray("ancestors").last().asJsonObject["id"].asLong)
    }

    /** Taps the row showing [text]. */
    private fun tap(activity: Activity, text: String) {
        // first throws if no shown TextView has exactly this text.
        var view: View? = allViews(activity.window.decorView).first { it is TextView && it.isShown && it.text.toString() == text }
        // Climbs to the nearest ancestor with a click listener, since a row's click is often
        // handled by the row rather than by its label.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        // The !! fails when nothing up to the root has a click listener.
        view!!.performClick()
    }
}
