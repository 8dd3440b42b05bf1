package app

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.atlassian.android.confluence.core.ui.page.editor.EditPageActivity
import com.atlassian.android.confluence.core.ui.page.editor.tinymce.TinyMceEditorView
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageActivity
import com.atlassian.android.confluence.core.ui.page.viewer.body.PageWebViewClient
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.ViewPageRequestFactory
import com.atlassian.confluence.server.R
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import wikiserver.StubServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/** Creating and editing pages in the app's editor against the replacement server. */
@RunWith(AppTestRunner::class)
class EditorJobsTest {
    private val server = StubServer(JsonParser.parseString("""{"users": [{"username": "ann", "password": "pw",
        "displayName": "Ann", "viewed": [2]}], "spaces": [{"key": "DEV", "name": "Development", "pages": [
        {"id": 1, "title": "Home page", "author": "ann", "children": [
        {"id": 2, "title": "Read me first", "author": "ann", "body": "<p>Old text</p>"}]}]}]}""").asJsonObject)
    private lateinit var base: String

    @After
    fun stop() = server.stop()

    /** What the server answers ann at [path] (read with her password). */
    private fun rest(path: String): JsonObject {
        val connection = URL(base + path).openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("ann:pw".toByteArray()))
        return JsonParser.parseString(connection.inputStream.reader().readText()).asJsonObject
    }

    /** The web editor of the editor screen once its page reports ready, as the template's script does on load. */
    private fun readyEditor(driver: AppDriver, editor: Activity): TinyMceEditorView.WebInterface {
        val webView = editor.findViewById<TinyMceEditorView>(R.id.vPageEditor)
        driver.runUntil { shadowOf(webView).getJavascriptInterface("Android") != null }
        val page = shadowOf(webView).getJavascriptInterface("Android") as TinyMceEditorView.WebInterface
        page.onEditorReady()
        driver.runUntil { editor.findViewById<View>(R.id.vEditorRl).isShown }
        return page
    }

    @Test
    fun createPageFromHomeAndPublish() {
        val driver = AppDriver { println(it) }
        base = server.start()
        val home = driver.logIn(base, "ann", "pw")
        home.onOptionsItemSelected(RoboMenuItem(R.id.create_action))
        val editor = driver.await(EditPageActivity::class.java)
        val page = readyEditor(driver, editor)
        editor.findViewById<EditText>(R.id.vTitleEt).setText("Release notes")
        page.onTextChanged("<p>All done</p>")
        driver.runUntil { editor.findViewById<View>(R.id.vPublishTv).isEnabled }
        editor.findViewById<View>(R.id.vPublishTv).performClick()
        driver.runUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val viewer = driver.await(ViewPageActivity::class.java)
        driver.runUntil { driver.texts(viewer.window.decorView).contains(viewer.getString(R.string.publish_create_success)) }
        val found = rest("rest/api/content?spaceKey=DEV&title=Release%20notes").getAsJsonArray("results")
        assertEquals(1, found.size())
        val id = found[0].asJsonObject["id"].asString
        assertEquals("<p>All done</p>", rest("rest/nativemobile/1.0/content/$id/edit")
            .getAsJsonObject("body").getAsJsonObject("editor")["value"].asString)
    }

    private fun pageBody(viewer: Activity): WebView? = allViews(viewer.window.decorView).filterIsInstance<WebView>()
        .firstOrNull { shadowOf(it).webViewClient is PageWebViewClient }

    private fun allViews(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) } else emptyList()

    @Test
    fun editPageFromViewerAndPublish() {
        val driver = AppDriver { println(it) }
        base = server.start()
        val home = driver.logIn(base, "ann", "pw")
        // Home's recently viewed list does not show rows yet (home area): the page is opened as the app's links do.
        home.startActivity(ViewPageActivity.getIntent(home, ViewPageRequestFactory.createRequestById(2L, null, false)))
        val viewer = driver.await(ViewPageActivity::class.java)
        // The page's body WebView reports the body it was handed as rendered, as a browser would.
        driver.runUntil { pageBody(viewer)?.let { shadowOf(it).lastLoadDataWithBaseURL } != null }
        shadowOf(pageBody(viewer)).webViewClient.onPageFinished(pageBody(viewer), base)
        driver.runUntil { viewer.findViewById<View>(R.id.edit_page_fab).isShown }
        viewer.findViewById<View>(R.id.edit_page_fab).performClick()
        val editor = driver.await(EditPageActivity::class.java)
        val page = readyEditor(driver, editor)
        assertEquals("Read me first", editor.findViewById<EditText>(R.id.vTitleEt).text.toString())
        page.onTextChanged("<p>New text</p>")
        driver.runUntil { editor.findViewById<View>(R.id.vPublishTv).isEnabled }
        editor.findViewById<View>(R.id.vPublishTv).performClick()
        driver.runUntil { it === viewer && driver.texts(viewer.window.decorView).contains(viewer.getString(R.string.publish_edit_success)) }
        val edited = rest("rest/nativemobile/1.0/content/2/edit")
        assertEquals(2, edited.getAsJsonObject("version")["number"].asInt)
        assertEquals("<p>New text</p>", edited.getAsJsonObject("body").getAsJsonObject("editor")["value"].asString)
    }
}
