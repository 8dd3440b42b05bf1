package app

import android.app.Notification
import android.app.NotificationManager
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.atlassian.android.confluence.core.account.GdprCleanupWorker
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
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

    @After
    fun stop() = server.stop()

    /** Another user's call to the server (basic authentication). */
    private fun asUser(base: String, user: String, method: String, path: String, body: String? = null): Int {
        val c = URL(base + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("$user:pw".toByteArray()))
        c.setRequestProperty("Content-Type", "application/json")
        if (body != null) c.doOutput = true.also { c.outputStream.use { it.write(body.toByteArray()) } }
        return c.responseCode
    }

    /** The device's network is up and validated (the network constraint of the app's work). */
    private fun validatedNetwork() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** Hands the push service's last queued message to the app's push service, as Android does. */
    private fun deliverLastPush() {
        val push = server.store().pushOutbox.last()
        val service = Robolectric.buildService(PushReceiverService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("notificationId", push["notificationId"].asString)
            putString("registrationId", push["registrationId"].asString)
        }))
    }

    private fun shown(): List<Notification> = notifications.allNotifications

    private fun rows(table: String): Long = SQLiteDatabase.openDatabase(app.getDatabasePath("ConfluenceDb").path, null, 0)
        .use { android.database.DatabaseUtils.queryNumEntries(it, table) }

    @Test
    fun pushLoadsTheNotificationAndPostsIt() {
        val base = server.start()
        val driver = AppDriver { println(it) }
        validatedNetwork()
        driver.logIn(base, "ann", "pw")
        driver.runUntil { server.store().registrations.isNotEmpty() }
        assertEquals(204 / 100, asUser(base, "bob", "POST", "rest/nativemobile/1.0/content/1/like") / 100)
        deliverLastPush()
        driver.runUntil { shown().any { it.extras.getString(Notification.EXTRA_TITLE) == "Bob" } }
        val posted = shown().first { it.extras.getString(Notification.EXTRA_TITLE) == "Bob" }
        assertEquals("Bob liked \"Release plan\"", posted.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString())
    }

    /** Runs the GDPR worker as WorkManager does, the main looper turning meanwhile; its result. */
    private fun runGdprWorker(driver: AppDriver): ListenableWorker.Result {
        val work = TestListenableWorkerBuilder<GdprCleanupWorker>(app).build().startWork()
        driver.runUntil { work.isDone }
        return work.get()
    }

    @Test
    fun gdprWorkerCleansTheSignedInUsersData() {
        val driver = AppDriver { println(it) }
        driver.logIn(server.start(), "ann", "pw")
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
        File(app.cacheDir, "cached.txt").writeText("cached")
        assertEquals(ListenableWorker.Result.success(), runGdprWorker(driver))
        tables.forEach { assertEquals(it, 0L, rows(it)) }
        assertTrue(app.cacheDir.listFiles().isNullOrEmpty())
    }

    @Test
    fun gdprWorkerWithoutAccountCleansNothing() {
        val driver = AppDriver { println(it) }
        server.start()
        driver.launch()
        val cached = File(app.cacheDir, "cached.txt").apply { writeText("cached") }
        assertEquals(ListenableWorker.Result.success(), runGdprWorker(driver))
        assertTrue(cached.exists())
    }
}
