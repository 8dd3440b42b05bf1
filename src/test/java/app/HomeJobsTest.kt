/*
 * Drives the home screen's tabs and toolbar menu through AppDriver against a StubServer seeded
 * with three users, three spaces and a small page tree. It then checks both what the app shows and
 * what the server records. Each test starts the server and logs in as ann, then polls with
 * runUntil for views or server state instead of sleeping, so every assertion waits for the app's
 * asynchronous loads. Helpers find views by text, tap the nearest clickable ancestor, switch tabs,
 * press back, and make Basic-auth REST calls as other users so that saves, likes, comments and
 * watches exist before the app reads them. One test swaps in an application subclass that plants a
 * legacy database before startup.
 */
package app

import android.database.sqlite.SQLiteDatabase
import android.graphics.Rect
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.atlassian.android.confluence.core.ConfluenceApp
import com.atlassian.android.confluence.core.ui.home.HomeActivity
import com.atlassian.android.confluence.core.ui.home.content.notification.NotificationListView
import com.atlassian.android.confluence.core.ui.page.editor.EditPageActivity
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageActivity
import com.atlassian.android.confluence.core.ui.settings.SettingsActivity
import com.atlassian.android.confluence.db.room.migration.BriteDbMigration
import com.atlassian.confluence.server.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import wikiserver.StubServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.Base64

/** Home's tabs and menu, used as a logged-in user does, against the replacement server (jobs C1-C5). */
@RunWith(AppTestRunner::class)
class HomeJobsTest {
    /**
     * ann viewed pages 2, 3 and then 101 to 145, which makes 47 viewed pages. The NOTES ids are
     * children of Runbook in OPS, so their titles run from "Note 101" to "Note 145". NOPE has no
     * pages, which the spaces test relies on, and bob and cy are seeded without a password.
     */
    private val server = StubServer(JsonParser.parseString("""{"users": [
        {"username": "ann", "password": "pw", "displayName": "Ann", "viewed": [2, 3, ${NOTES.joinToString()}], "favourites": ["DEV"]},
        {"username": "bob", "displayName": "Bob"}, {"username": "cy", "displayName": "Cy & Co"}],
        "spaces": [{"key": "DEV", "name": "Development", "pages": [{"id": 1, "title": "Dev home", "author": "bob",
            "children": [{"id": 2, "title": "Read me first", "author": "ann"}, {"id": 3, "title": "Release plan",
            "author": "ann", "children": [{"id": 4, "title": "Beta notes", "author": "bob"}]}]}]},
        {"key": "OPS", "name": "Operations", "pages": [{"id": 5, "title": "Runbook", "author": "bob", "children": [
            ${NOTES.joinToString { "{\"id\": $it, \"title\": \"Note $it\", \"author\": \"bob\"}" }}]}]},
        {"key": "NOPE", "name": "Empty space"}]}""")
        .asJsonObject)

    /**
     * Runs after every test, failed ones included, so each test's server is stopped before the
     * next starts its own.
     */
    @After
    fun stop() = server.stop()

    /** Taps the shown view (or its clickable row) showing [text]. */
    private fun tap(driver: AppDriver, text: String) {
        // The value runUntil yields has a window, not the matching view, so once the text is
        // present the view is looked up a second time.
        var view: View = driver.runUntil { find(it.window.decorView, text) != null }.let { find(it.window.decorView, text)!! }
        // Text usually sits in a non-clickable TextView inside a clickable row, so climbing
        // parents until one is clickable makes the click reach the row's listener.
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
    }

    /** The view on screen (not on an off-screen tab) whose text is [text], else one whose text contains it. */
    private fun find(root: View, text: String, onScreen: Boolean = true): View? =
        ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
            .filter { it.isShown && (!onScreen || it.getGlobalVisibleRect(Rect())) }
            .sortedBy { (it as? TextView)?.text?.toString() != text }.firstOrNull()

    /** Whether each of [texts] is the whole text of a view on screen. */
    private fun onScreen(activity: android.app.Activity, vararg texts: String) =
        texts.all { (find(activity.window.decorView, it) as? TextView)?.text?.toString() == it }

    /** A REST call to the server as [user] (password = user name but for ann), as another client would make it. */
    private fun call(base: String, user: String, verb: String, path: String, body: String? = null): String {
        // A plain HttpURLConnection that bypasses the app entirely, so the request reaches the
        // server the way another client's would.
        val c = URL(base + path).openConnection() as HttpURLConnection
        c.requestMethod = verb
        // ann has the seeded password pw. For bob and cy the user name itself is sent as the
        // password.
        val password = if (user == "ann") "pw" else user
        // Basic credentials are the base64 of "user:password"; for example, bob sends the encoding
        // of "bob:bob".
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("$user:$password".toByteArray()))
        c.setRequestProperty("Content-Type", "application/json")
        // Only a call with a body switches to output mode, and doOutput has to be set before the
        // output stream is opened. GETs and body-less POSTs send nothing.
        if (body != null) c.apply { doOutput = true }.outputStream.use { it.write(body.toByteArray()) }
        // Reading the input stream sends the request and returns the whole body as text. A status
        // of 400 or above makes getInputStream throw an IOException instead.
        return c.inputStream.bufferedReader().readText()
    }

    /** The back key, as a user presses it. */
    private fun back(activity: android.app.Activity) = listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)
        .forEach { activity.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }

    /**
     * Setting selectedItemId on the bottom navigation view selects the tab through its selection
     * listener, so no tap on the item itself is needed.
     */
    private fun tab(home: HomeActivity, id: Int) {
        home.findViewById<BottomNavigationView>(R.id.vHomeNavBar).selectedItemId = id
    }

    /** Whether the toolbar's menu shows the item [id]. */
    private fun menuShows(home: HomeActivity, id: Int) = home.findViewById<Toolbar>(R.id.title_tb).menu.findItem(id)?.isVisible == true

    /**
     * Recent content must group by time, move a just-viewed page to the top after a refresh, and
     * page through all 47 viewed pages exactly once.
     */
    @Test
    fun recentlyViewedGroupsByTimeRefreshesAndOpensAPage() {
        val driver = AppDriver()
        val home = driver.logIn(server.start(), "ann", "pw")
        // Waits for the "Today" heading and both DEV pages ann viewed, which shows that the first
        // page of recent content has loaded.
        driver.runUntil { driver.texts(home.window.decorView).containsAll(listOf("Today", "Read me first", "Release plan")) }
        tap(driver, "Release plan")
        val page = driver.await(ViewPageActivity::class.java)
        driver.runUntil { driver.texts(page.window.decorView).contains("Release plan") }
        page.onBackPressed()
        driver.await(HomeActivity::class.java)
        // clickMenuItem fires the toolbar's refresh item as if it were chosen, so the recent list
        // is asked for again.
        shadowOf(home).clickMenuItem(R.id.refresh_action)
        // After page 3 is viewed, Release plan must sit above Read me first. Its index has to be
        // at least 0 and below the other title's index, so a missing title (index -1) keeps the
        // loop waiting.
        driver.runUntil {
            val texts = driver.texts(home.window.decorView)
            texts.indexOf("Release plan") in 0 until texts.indexOf("Read me first")
        }

        // 47 pages viewed, 40 a page: scrolling to the bottom loads the rest; at the end nothing more is asked for
        val list = generateSequence(find(home.window.decorView, "Release plan")) { it.parent as? View }.first { it is RecyclerView } as RecyclerView
        // A lambda, so every use re-reads the store's request log and sees requests made since the
        // last read.
        val recentCalls = { server.store().requests.filter { it.contains("content/recent") } }
        val before = recentCalls().size
        // With 47 pages at 40 a page, scrolling continues until the adapter holds more than 47
        // items (pages plus headings) and the list cannot scroll further down, meaning the second
        // page has arrived.
        driver.runUntil { list.scrollBy(0, 10_000); list.adapter!!.itemCount > 47 && !list.canScrollVertically(1) }
        // Backing up a little and then hammering the bottom for a further second gives the list
        // repeated chances to ask past the end.
        list.scrollBy(0, -500)
        val end = System.currentTimeMillis() + 1000
        driver.runUntil { list.scrollBy(0, 10_000); System.currentTimeMillis() > end }
        // Exactly one request after the first page asks for start=40, the second page of 40. The
        // full request list is the failure message.
        assertEquals(recentCalls().toString(), 1, recentCalls().drop(before).count { it.contains("start=40") })
        // No other recent-content request was made, so after the short last page of 7 the list
        // stops paging.
        assertEquals(recentCalls().toString(), before + 1, recentCalls().size)
        // scrollToPosition only requests a layout, so each position is waited on until its holder
        // exists. Its texts are then collected in adapter order.
        val titles = (0 until list.adapter!!.itemCount).flatMap {
            list.scrollToPosition(it)
            driver.runUntil { _ -> list.findViewHolderForAdapterPosition(it) != null }
            driver.texts(list.findViewHolderForAdapterPosition(it)!!.itemView)
        }.filter { it in listOf("Release plan", "Read me first") || it.startsWith("Note ") }
        // Expected order: the just-viewed Release plan, then Read me first, then Note 101 to Note
        // 145 in seeded order.
        assertEquals(listOf("Release plan", "Read me first") + NOTES.map { "Note $it" }, titles)
    }

    /**
     * Covers drilling into a space's page tree, popping one level with back, toggling the watch
     * through the menu, and opening a space that has no home page.
     */
    @Test
    fun spacesTreeDrillsDownPopsBackWatchesAndShowsHomelessSpace() {
        val base = server.start()
        val driver = AppDriver()
        val home = driver.logIn(base, "ann", "pw")
        tab(home, R.id.spaces_action)
        driver.runUntil { onScreen(home, "Development", "Operations", "Empty space") }
        tap(driver, "Development")
        // Inside a space the tree lists its pages and the toolbar gains the watch item.
        driver.runUntil { onScreen(home, "Dev home", "Read me first", "Release plan") && menuShows(home, R.id.watch_space_action) }
        tap(driver, "Release plan")
        driver.runUntil { onScreen(home, "Beta notes") }
        // Back pops one level of the tree rather than leaving the space, so Read me first shows
        // again.
        back(home)
        driver.runUntil { onScreen(home, "Read me first") }

        shadowOf(home).clickMenuItem(R.id.watch_space_action)
        // The watch is confirmed on the server itself, by polling the space as ann until its JSON
        // reports watched true.
        driver.runUntil { call(base, "ann", "GET", "rest/api/space/DEV").contains("\"watched\":true") }
        // The menu must then offer unwatch and hide watch; unwatching below reverses both the
        // server flag and the items.
        driver.runUntil { menuShows(home, R.id.unwatch_space_action) && !menuShows(home, R.id.watch_space_action) }
        shadowOf(home).clickMenuItem(R.id.unwatch_space_action)
        driver.runUntil { call(base, "ann", "GET", "rest/api/space/DEV").contains("\"watched\":false") }
        driver.runUntil { menuShows(home, R.id.watch_space_action) && !menuShows(home, R.id.unwatch_space_action) }

        // A second back leaves the space: the space list returns and the watch item is gone from
        // the toolbar.
        back(home)
        driver.runUntil { onScreen(home, "Operations") && !menuShows(home, R.id.watch_space_action) }
        // NOPE was seeded without pages, so opening it must show the no-home-page state.
        tap(driver, "Empty space")
        driver.runUntil { onScreen(home, "No home page") }
    }

    @Test
    fun savedListOpensAndUnsavesFromTheCachedRow() {
        val base = server.start()
        // Pages are saved over REST before the app starts, page 3 first and then page 2, so the
        // first load of the saved tab includes both.
        call(base, "ann", "POST", "rest/nativemobile/1.0/content/3/save")
        call(base, "ann", "POST", "rest/nativemobile/1.0/content/2/save")
        val driver = AppDriver()
        tab(driver.logIn(base, "ann", "pw"), R.id.saved_action)
        driver.runUntil { onScreen(it, "Release plan", "Read me first") }
        // Started again within the list's freshness time, the tab shows the rows the app stored
        driver.launch()
        // Relaunching yields a new HomeActivity, so the tab is selected on this instance, not on
        // the one from the first log-in.
        val home = driver.await(HomeActivity::class.java)
        tab(home, R.id.saved_action)
        tap(driver, "Release plan")
        val page = driver.await(ViewPageActivity::class.java)
        driver.runUntil { driver.texts(page.window.decorView).contains("Release plan") }
        page.onBackPressed()
        driver.await(HomeActivity::class.java)
        // For each view showing Release plan, takes the save button in the same parent row and
        // keeps the first one that is shown.
        val saveButton = {
            ArrayList<View>().also { home.window.decorView.findViewsWithText(it, "Release plan", View.FIND_VIEWS_WITH_TEXT) }
                .mapNotNull { (it.parent as View).findViewById<View>(R.id.save_btn) }.firstOrNull { it.isShown }
        }
        driver.runUntil { saveButton() != null }
        // Clicking the shown save button unsaves the page. The server's saved list is then polled
        // until Release plan has left it.
        saveButton()!!.performClick()
        driver.runUntil { !call(base, "ann", "GET", "rest/nativemobile/1.0/content/saved").contains("Release plan") }
    }

    @Test
    fun notificationsGroupExpandOpenMarkReadAndSwipeAwayWithUndo() {
        val base = server.start()
        // Three likes and one footer comment are posted by bob and cy as other clients, so ann has
        // four notifications waiting before she logs in.
        call(base, "bob", "POST", "rest/nativemobile/1.0/content/2/like")
        call(base, "cy", "POST", "rest/nativemobile/1.0/content/2/like")
        call(base, "bob", "POST", "rest/nativemobile/1.0/content/3/like")
        // The comment body uses the storage representation, and its container is page 2, Read me
        // first.
        call(base, "bob", "POST", "rest/api/content?expand=history,body.storage,extensions,container", """{"type": "comment",
            "body": {"storage": {"value": "<p>Nice</p>", "representation": "storage"}}, "container": {"id": 2, "type": "page"},
            "extensions": {"location": "footer"}}""")
        val driver = AppDriver()
        val home = driver.logIn(base, "ann", "pw")
        tab(home, R.id.notifications_action)
        // Waits for the grouped row for page 2 and for a "Show ..." expander beside it.
        driver.runUntil { driver.texts(home.window.decorView).any { it.startsWith("Show ") } && onScreen(home, "Bob and 1 other updated Read me first") }
        // No view's whole text is "Show ", so tap falls back to a view whose text contains it.
        tap(driver, "Show ")
        driver.runUntil { driver.texts(home.window.decorView).containsAll(listOf("Bob liked", "Cy & Co liked")) }

        // Opening one entry of the expanded group shows the page, and that marks notifications
        // read.
        tap(driver, "Cy & Co liked")
        val page = driver.await(ViewPageActivity::class.java)
        driver.runUntil { driver.texts(page.window.decorView).contains("Read me first") }
        page.onBackPressed()
        driver.await(HomeActivity::class.java)
        // Splitting on "\"read\":false" gives one more piece than there are matches, so a size of
        // 2 means exactly one unread notification is left.
        driver.runUntil { call(base, "ann", "GET", "rest/nativemobile/1.0/notification").split("\"read\":false").size == 2 }

        // onScreen is false so the row is found even when it lies outside the visible area. The
        // climb stops at the RecyclerView's direct child, whose adapter position is needed.
        val row = generateSequence(find(home.window.decorView, "liked Release plan", false)) { it.parent as? View }
            .first { it.parent is RecyclerView }
        val position = (row.parent as RecyclerView).getChildAdapterPosition(row)
        // Climbs from the row to the enclosing NotificationListView.
        val list = generateSequence(row) { it.parent as? View }.first { it is NotificationListView } as NotificationListView
        list.hideNotification(position)  // what a swipe of the row does
        // Undo must bring the hidden row back into the list.
        tap(driver, "Undo")
        driver.runUntil { find(home.window.decorView, "liked Release plan", false) != null }
        // The second hide is left alone. Idling the main looper for five seconds runs the tasks
        // posted with delays in that span, with no real wait.
        list.hideNotification(position)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Four notifications were created, and three "category" entries give a split size of 4, so
        // exactly one was removed on the server.
        driver.runUntil { call(base, "ann", "GET", "rest/nativemobile/1.0/notification").split("\"category\"").size == 4 }
        // Counts notification requests so far, so the refresh below is recognised by a later
        // request.
        val asked = server.store().requests.count { it.contains("notification") }
        shadowOf(home).clickMenuItem(R.id.refresh_action)
        driver.runUntil { server.store().requests.count { it.contains("notification") } > asked && onScreen(home, "Bob liked", "Cy & Co liked") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // After two more seconds of looper time, the page-2 summary row must be shown and the
        // hidden Release plan notification must stay absent.
        driver.runUntil { onScreen(home, "Bob and 1 other updated Read me first") && find(home.window.decorView, "liked Release plan", false) == null }
    }

    /** The app on a device that still holds the earlier storage layer's database, as the migration looks for it. */
    class UpgradedDevice : ConfluenceApp() {
        /**
         * Creates the legacy database with a push_registration table and one row before
         * super.onCreate runs, so the app's startup finds it as an upgraded device would hold it.
         */
        override fun onCreate() {
            // The databases directory may not exist yet, and opening a file in a missing directory
            // fails, so the parent directory is created first.
            SQLiteDatabase.openOrCreateDatabase(getDatabasePath(LEGACY_DB).apply { parentFile!!.mkdirs() }, null).use {
                it.execSQL("CREATE TABLE push_registration (_id INTEGER PRIMARY KEY, registration_id TEXT, user_key TEXT, " +
                    "dirty INTEGER, token TEXT, rest_url TEXT)")
                // reg-old and key-old are the values the migration test later expects in the new
                // storage.
                it.execSQL("INSERT INTO push_registration VALUES (1, 'reg-old', 'key-old', 0, 'token-old', 'http://127.0.0.1/')")
            }
            super.onCreate()
        }
    }

    /**
     * The Config annotation makes Robolectric build UpgradedDevice as the application for this
     * test only.
     */
    @Test
    @Config(application = UpgradedDevice::class)
    fun legacyDatabaseIsMigratedBeforeTheTabsShow() {
        val driver = AppDriver()
        val home = driver.logIn(server.start(), "ann", "pw")
        // Once the bottom bar is shown, startup, and with it the migration, must already have run.
        driver.runUntil { home.findViewById<View>(R.id.vHomeNavBar).isShown }
        // The migration deletes the legacy file once its rows are moved.
        assertFalse(home.getDatabasePath(LEGACY_DB).exists())
        // toBlocking().first() waits for the first emission of the registrations query from the
        // new storage.
        val rows = (home.application as ConfluenceApp).dbClient.pushRegistrations().getAllRegistrations().toBlocking().first()
        assertTrue(rows.toString(), rows.any { it.registrationId == "reg-old" && it.userKey == "key-old" })
    }

    /**
     * The settings item, the toolbar create item and the floating create button must each open
     * their screen, with back returning to home.
     */
    @Test
    fun menuAndCreateButtonOpenSettingsAndTheEditor() {
        val driver = AppDriver()
        val home = driver.logIn(server.start(), "ann", "pw")
        shadowOf(home).clickMenuItem(R.id.settings_action)
        driver.await(SettingsActivity::class.java).onBackPressed()
        driver.await(HomeActivity::class.java)
        shadowOf(home).clickMenuItem(R.id.create_action)
        driver.await(EditPageActivity::class.java).onBackPressed()
        driver.await(HomeActivity::class.java)
        val create = home.findViewById<View>(R.id.vHomeFab)
        // The floating button is waited on until shown, so the click is one a user could make.
        driver.runUntil { create.isShown }
        create.performClick()
        driver.await(EditPageActivity::class.java)
    }

    /**
     * Both values are initialized with the class, so NOTES is ready when the server JSON is built
     * for each test instance.
     */
    private companion object {
        /** Ids of the pages ann viewed after the two in DEV, most recent first. */
        val NOTES = 101..145

        /** The legacy database's file name, as the migration has it. */
        val LEGACY_DB = BriteDbMigration::class.java.getDeclaredField("LEGACY_DB_NAME").apply { isAccessible = true }.get(null) as String
    }
}
