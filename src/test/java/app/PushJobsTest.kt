/*
 * Drives push handling, system notifications, their buttons and the GDPR worker under Robolectric
 * against a StubServer holding two users and one page. The server records push registrations,
 * queues each push it would send in pushOutbox, and logs sessions; the tests feed those pushes to
 * PushReceiverService by hand. Posted notifications are read through the shadow
 * NotificationManager, and the app's SQLite database is opened directly to check or seed rows.
 * Work that waits for a network needs validatedNetwork before login, which logInOnline does.
 */
package app

import android.app.Notification
import android.app.NotificationManager
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.app.RemoteInput
import android.content.Intent
import android.os.Bundle
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.atlassian.android.confluence.core.ConfluenceApp
import com.atlassian.android.confluence.core.account.GdprCleanupWorker
import com.atlassian.android.confluence.core.notification.NotificationActionService
import com.atlassian.android.confluence.core.notification.UnloadedMessagesHandler
import com.atlassian.android.confluence.core.push.PushReceiverService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import wikiserver.StubServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/** Push messages, system notifications, their buttons and settings, and the GDPR clean-up (jobs K, M3). */
@RunWith(AppTestRunner::class)
class PushJobsTest {
    private val server = StubServer(JsonParser.parseString("""{"users": [{"username": "ann", "password": "pw",
        "displayName": "Ann"}, {"username": "bob", "password": "pw", "displayName": "Bob"}], "spaces": [{"key": "DEV",
        "name": "Development", "pages": [{"id": 1, "title": "Release plan", "author": "ann"}]}]}""").asJsonObject)
    /**
     * The same application instance the app under test uses, so its database path, cache dir and
     * system services are the app's own.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    @After
    fun stop() = server.stop()

    /** Another user's call to the server (basic authentication). */
    private fun asUser(base: String, user: String, method: String, path: String, body: String? = null): Int {
        // Returns only the status code; the answer body is never read.
        val c = URL(base + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("$user:pw".toByteArray()))
        c.setRequestProperty("Content-Type", "application/json")
        if (body != null) {
            c.doOutput = true
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        return c.responseCode
    }

    /** Ann logs in on a validated network, and the app registers its token with the server. */
    private fun logInOnline(driver: AppDriver, base: String) {
        validatedNetwork()
        driver.logIn(base, "ann", "pw")
        // The token is registered only once the network is seen as validated, so pushes can be
        // delivered only after this.
        driver.runUntil { server.store().registrations.isNotEmpty() }
    }

    /** The device's network is up and validated (the network constraint of the app's work). */
    private fun validatedNetwork() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Capabilities are set on the active network, which is what the app's work constraint
        // checks.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** Hands the push service's last queued message to the app's push service, as Android does. */
    private fun deliverLastPush() {
        // Only the two ids are passed on, so the app must fetch the notification's content from
        // the server.
        val push = server.store().pushOutbox.last()
        // A fresh service each time, created as Android would before delivering.
        val service = Robolectric.buildService(PushReceiverService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("notificationId", push["notificationId"].asString)
            putString("registrationId", push["registrationId"].asString)
        }))
    }

    private fun shown(): List<Notification> = notifications.allNotifications

    /**
     * Opens the app's database read-write (flags 0) on each call and closes it after counting.
     */
    private fun rows(table: String): Long = SQLiteDatabase.openDatabase(app.getDatabasePath("ConfluenceDb").path, null, 0)
        .use { android.database.DatabaseUtils.queryNumEntries(it, table) }

    /** The app's stored registrations: id to token. */
    private fun registrations(): Set<Pair<String, String>> =
        SQLiteDatabase.openDatabase(app.getDatabasePath("ConfluenceDb").path, null, 0).use { db ->
            db.rawQuery("SELECT registration_id, token FROM push_registration", null).use { c ->
                generateSequence { if (c.moveToNext()) c.getString(0) to c.getString(1) else null }.toSet()
            }
        }

    @Test
    fun logInRegistersTheTokenAndANewTokenRegistersAgain() {
        val driver = AppDriver { println(it) }
        driver.logIn(server.start(), "ann", "pw")
        // Waits for exactly one server registration: the login registers once.
        driver.runUntil { server.store().registrations.size == 1 }
        val first = server.store().registrations.values.single()
        // The local push_registration table must hold exactly the server's id and token.
        driver.runUntil { registrations() == setOf(first.id() to first.token()) }
        // Called directly, as the messaging library would after rotating the token.
        Robolectric.buildService(PushReceiverService::class.java).create().get().onNewToken("new-token")
        driver.runUntil { server.store().registrations.values.singleOrNull()?.token() == "new-token" }
        val second = server.store().registrations.values.single()
        // The new token re-registers the same installation; only the token changes.
        assertEquals(first.installationId(), second.installationId())
        driver.runUntil { registrations() == setOf(second.id() to "new-token") }
    }

    @Test
    fun dirtyRegistrationsAreUnregisteredWithoutASessionAndAMissingOneCountsAsDone() {
        val base = server.start()
        val driver = AppDriver { println(it) }
        validatedNetwork()
        driver.logIn(base, "ann", "pw")
        driver.runUntil { registrations().isNotEmpty() }
        // Marks the real registration dirty and adds a dirty one the server never issued. Cleanup
        // must remove both locally, even though the unknown one cannot be found on the server.
        SQLiteDatabase.openDatabase(app.getDatabasePath("ConfluenceDb").path, null, 0).use { db ->
            db.execSQL("UPDATE push_registration SET dirty = 1")
            db.execSQL("INSERT INTO push_registration (registration_id, user_key, dirty, token, rest_url) VALUES (?, ?, 1, ?, ?)",
                arrayOf("unknown-to-the-server", "key-ann", "old-token", base))
        }
        server.store().sessions.clear()   // the log-out ended the session; the next start cleans up without one
        // Cleanup is started directly instead of waiting for an app start.
        ConfluenceApp.from(app).registrationServiceHelper.cleanupRegistrations()
        driver.runUntil { registrations().isEmpty() }
        assertTrue(server.store().registrations.isEmpty())
    }

    @Test
    fun pushLoadsTheNotificationAndPostsIt() {
        val base = server.start()
        val driver = AppDriver { println(it) }
        logInOnline(driver, base)
        // Compares status classes: 204 / 100 is 2, so any 2xx passes.
        assertEquals(204 / 100, asUser(base, "bob", "POST", "rest/nativemobile/1.0/content/1/like") / 100)
        deliverLastPush()
        driver.runUntil { shown().any { it.extras.getString(Notification.EXTRA_TITLE) == "Bob" } }
        val posted = shown().first { it.extras.getString(Notification.EXTRA_TITLE) == "Bob" }
        // The big text is built from the server's notification: actor, verb and page title.
        assertEquals("Bob liked \"Release plan\"", posted.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
    }

    /** What the server shows Ann at [path]. */
    private fun annSees(base: String, path: String): String {
        val c = URL(base + path).openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("ann:pw".toByteArray()))
        return c.inputStream.use { it.readBytes().decodeToString() }
    }

    /** Taps a button of a posted notification: its PendingIntent's service runs, as Android starts it. */
    private fun tap(notification: Notification, button: String, reply: String? = null) {
        // Matched by button title, so the titles asserted in the test must match exactly.
        val action = notification.actions.first { it.title == button }
        val intent = Intent(shadowOf(action.actionIntent).savedIntent)
        // The reply travels as remote-input results under "reply_key", the way the system adds
        // typed text.
        if (reply != null) RemoteInput.addResultsToIntent(action.remoteInputs, intent, Bundle().apply { putCharSequence("reply_key", reply) })
        // Builds the service from the action's saved intent and runs one start command, as the
        // system would.
        Robolectric.buildService(NotificationActionService::class.java, intent).create().startCommand(0, 1)
    }

    /**
     * Matches on part of the big text, so one notification can be found by its comment text alone.
     */
    private fun posted(text: String): Notification? =
        shown().firstOrNull { it.extras.getCharSequence(Notification.EXTRA_BIG_TEXT)?.contains(text) == true }

    @Test
    fun notificationButtonsActOnTheServerAndAFailurePostsRetry() {
        val base = server.start()
        val driver = AppDriver { println(it) }
        logInOnline(driver, base)
        val comment = { text: String -> asUser(base, "bob", "POST", "rest/api/content", """{"type": "comment",
            "container": {"id": 1}, "body": {"storage": {"value": "<p>$text</p>", "representation": "storage"}}}""") }
        asUser(base, "bob", "POST", "rest/nativemobile/1.0/content/1/like")
        deliverLastPush()
        comment("Ready?")
        deliverLastPush()
        val liked = "Bob liked \"Release plan\""
        val commented = "Bob commented on your page \"Release plan\": Ready?"
        driver.runUntil { posted(liked) != null && posted(commented) != null }
        // grouped per page: both under the page's group, with one summary
        assertEquals(listOf("1", "1"), listOf(posted(liked)!!.group, posted(commented)!!.group))
        // Group "1" is page 1's id; exactly one summary stands over both notifications.
        assertEquals(1, shown().count { it.group == "1" && it.flags and Notification.FLAG_GROUP_SUMMARY != 0 })
        assertEquals(listOf("Like", "Save"), posted(liked)!!.actions.map { it.title })
        assertEquals(listOf("Like", "Reply"), posted(commented)!!.actions.map { it.title })

        tap(posted(liked)!!, "Save")
        // Save dismisses the liked notification and adds the page to ann's saved list.
        driver.runUntil { posted(liked) == null && annSees(base, "rest/nativemobile/1.0/content/saved").contains("Release plan") }
        tap(posted(commented)!!, "Reply", "Yes, ship it")
        driver.runUntil { annSees(base, "rest/nativemobile/1.0/content/1/comments").contains("Yes, ship it") }

        comment("And now?")
        deliverLastPush()
        driver.runUntil { posted("And now?") != null }
        server.stop()   // the server can't be reached: the like fails
        tap(posted("And now?")!!, "Like")
        // A failed action posts a new notification with this title instead of failing silently.
        val retry = { shown().firstOrNull { it.extras.getString(Notification.EXTRA_TITLE) == "Couldn't like the page" } }
        driver.runUntil { retry() != null }
        assertEquals(listOf("Retry"), retry()!!.actions.map { it.title })
    }

    @Test
    fun aPushThatCannotBeLoadedPostsTheUnloadedCountWhichDismissalResets() {
        val driver = AppDriver { println(it) }
        logInOnline(driver, server.start())
        // The single registration id, so the pushes below reach ann's installation.
        val registration = server.store().registrations.keys.single()
        val push = { id: String ->
            Robolectric.buildService(PushReceiverService::class.java).create().get().onMessageReceived(RemoteMessage(Bundle().apply {
                putString("notificationId", id)
                putString("registrationId", registration)
            }))
        }
        val unloaded = { shown().firstOrNull { it.extras.getString(Notification.EXTRA_TITLE)?.contains("new notification") == true } }
        // The title carries the count with the noun made plural, e.g. "1 new notification", then
        // "2 new notifications".
        val count = { unloaded()?.extras?.getString(Notification.EXTRA_TITLE) }
        // Ids the server has no notification for, so loading fails and only the count grows.
        push("404")
        driver.runUntil { count() == "1 new notification" }
        push("405")
        driver.runUntil { count() == "2 new notifications" }
        // the user swipes it away: its delete intent reaches the app's receiver
        UnloadedMessagesHandler().onReceive(app, shadowOf(unloaded()!!.deleteIntent).savedIntent)
        push("406")
        driver.runUntil { count() == "1 new notification" }
    }

    /** Runs the GDPR worker as WorkManager does, the main looper turning meanwhile; its result. */
    private fun runGdprWorker(driver: AppDriver): ListenableWorker.Result {
        // startWork gives a future; the looper must keep turning meanwhile, so completion is
        // polled instead of blocking on get.
        val work = TestListenableWorkerBuilder<GdprCleanupWorker>(app).build().startWork()
        driver.runUntil { work.isDone }
        return work.get()
    }

    @Test
    fun gdprWorkerCleansTheSignedInUsersData() {
        val driver = AppDriver { println(it) }
        driver.logIn(server.start(), "ann", "pw")
        // The four tables the worker is expected to empty.
        val tables = listOf("vanilla_content", "saved_content", "comments", "notifications")
        SQLiteDatabase.openDatabase(app.getDatabasePath("ConfluenceDb").path, null, 0).use { db ->
            tables.forEach { table ->   // a row in each, every required column filled
                val row = ContentValues()
                db.rawQuery("PRAGMA table_info($table)", null).use { c ->
                    while (c.moveToNext()) if (c.getInt(3) == 1 && c.getInt(5) == 0) row.put(c.getString(1), "1")
                }
                db.insertOrThrow(table, null, row)
            }
        }
        // A cache file the worker must delete for a signed-in user.
        File(app.cacheDir, "cached.txt").writeText("cached")
        assertEquals(ListenableWorker.Result.success(), runGdprWorker(driver))
        tables.forEach { assertEquals(it, 0L, rows(it)) }
        // listFiles may return null, so null counts as empty too.
        assertTrue(app.cacheDir.listFiles().isNullOrEmpty())
    }

    @Test
    fun gdprWorkerWithoutAccountCleansNothing() {
        val driver = AppDriver { println(it) }
        server.start()
        // Started without logging in, so no account exists and the worker leaves the cache as it
        // is.
        driver.launch()
        val cached = File(app.cacheDir, "cached.txt").apply { writeText("cached") }
        assertEquals(ListenableWorker.Result.success(), runGdprWorker(driver))
        assertTrue(cached.exists())
    }
}
