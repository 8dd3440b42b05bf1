/*
 * Checks that server analytics events wait in the local store until more than fifty are held or a
 * flush is called, and are then sent as one batch. The remote store is replaced by an object that
 * records each batch and runs a swappable hook mid-send. Tracking and sending run in the
 * background, so each step polls the store or the recorded batches before it asserts.
 */
package com.atlassian.server.analytics.api

import android.app.Application
import com.atlassian.server.analytics.api.model.ServerAnalyticEvent
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Response
import java.util.concurrent.CopyOnWriteArrayList

/** Server analytics are kept on the device and sent once more than 50 are stored, or on flush. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserEventsTrackerTest {
    @Test
    fun eventsGoOutAfterMoreThanFiftyOrOnFlush() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val sent = CopyOnWriteArrayList<List<ServerAnalyticEvent>>()
        val local = AnalyticsLocalStore(app)
        // Does nothing at first; the last step swaps in a hook that tracks another event while a
        // batch is being sent.
        var duringSend = {}
        val remote = object : AnalyticsRemoteStore(OkHttpClient(), "http://127.0.0.1/") {
            override suspend fun send(events: List<ServerAnalyticEvent>): Response<Void> {
                sent.add(events)
                duringSend()
                return Response.success(null)
            }
        }
        val tracker = UserEventsTracker(AnonymousEventsTracker(app, "key"), local, remote, Gson(), "3.0.4")
        // Polls every 20 ms for up to ten seconds and returns without failing on timeout, so the
        // assertion after it reports the failure.
        val waitFor = { done: () -> Boolean ->
            val until = System.currentTimeMillis() + 10_000
            while (!done() && System.currentTimeMillis() < until) Thread.sleep(20)
        }

        // Fifty events is not more than fifty, so they are stored and nothing is sent.
        repeat(50) { tracker.track("page.view", mapOf("n" to it)) }
        waitFor { runBlocking { local.getAllEvents().size } == 50 }
        assertTrue(sent.isEmpty())

        // The 51st event sends all 51 in a single batch, after which the store empties.
        tracker.track("page.view")
        waitFor { sent.size == 1 }
        assertEquals(51, sent[0].size)
        waitFor { runBlocking { local.getAllEvents().isEmpty() } }

        tracker.track("settings.logout")
        waitFor { runBlocking { local.getAllEvents().size } == 1 }
        // Flush sends the one stored event even though the threshold is not reached, stamped with
        // the version passed to the constructor.
        tracker.flush()
        waitFor { sent.size == 2 }
        assertEquals(listOf("settings.logout"), sent[1].map { it.name })
        assertEquals("3.0.4", sent[1][0].appVersion)

        // An event stored while a flush is sending is kept for the next one.
        duringSend = { tracker.track("late"); waitFor { runBlocking { local.getAllEvents().any { it.name == "late" } } } }
        // After this flush only the event tracked during the send remains stored, so a flush
        // deletes just the events it sent.
        tracker.flush()
        waitFor { runBlocking { local.getAllEvents().map { it.name } } == listOf("late") }
        assertEquals(listOf("late"), local.getAllEvents().map { it.name })
    }
}
