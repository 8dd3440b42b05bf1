/*
 * Records user analytics events and sends them to a backend in batches. Each tracked event becomes
 * a database row that is queued on a channel and also passed to the anonymous tracker. A single
 * coroutine, started at construction, drains the channel and stores each row locally. Once more
 * than the threshold number of rows have been stored, it sends everything stored to the remote
 * store within a timeout and deletes what was sent. flush() performs the same send on demand,
 * after flushing the anonymous tracker.
 */
package com.atlassian.server.analytics.api

import android.os.Build
import android.util.Log

import com.atlassian.server.analytics.api.api.ServerAnalyticEventDb
import com.atlassian.server.analytics.api.model.toNetworkTransportModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.Channel

import retrofit2.HttpException

open class UserEventsTracker(
    private val anonymousEventsTracker: AnonymousEventsTracker,
    private val localStore: AnalyticsLocalStore,
    private val remoteStore: AnalyticsRemoteStore,
    internal val gson: Gson,
    private val versionName: String,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) : AnalyticsTracking {
    /**
     * Only the init coroutine reads this channel, so rows are stored one at a time in the order
     * they were sent. With BUFFERED capacity, send suspends once the buffer is full.
     */
    private val channel = Channel<ServerAnalyticEventDb>(Channel.BUFFERED)

    init {
        // Persists queued events and flushes them once the count exceeds the threshold.
        scope.launch {
            // This count resets only after a successful flush. If a flush fails at 51, the next
            // event brings it to 52 and triggers another attempt.
            var eventCount = 0
            for (event in channel) {
                localStore.store(event)
                eventCount++
                if (eventCount > EVENTS_COUNT_THRESHOLD) {
                    // The consumer flushes inline, so new events wait in the channel until the
                    // send finishes or the 10 s limit passes.
                    withTimeout(FLUSH_TIMEOUT) {
                        try {
                            flushInternal()
                            eventCount = 0
                        } catch (t: TimeoutCancellationException) {
                            Log.w(
                                TAG,
                                "Analytics sending timed out, postponing local data cleanup to the next phase"
                            )
                        } catch (e: HttpException) {
                            Log.w(
                                TAG,
                                "Got a non-200 response while sending analytics data to backend"
                            )
                        } catch (e: IOException) {
                            Log.w(
                                TAG,
                                "IOException occurred while sending analytics data to backend"
                            )
                        }
                    }
                }
            }
        }
    }

    override fun track(event: String) {
        track(event, emptyMap())
    }

    override fun track(event: String, data: Map<String, Any>) {
        scope.launch {
            // The row is built inside the coroutine, so clientTime is taken when it runs, not when
            // track was called.
            val eventDb = mapToEvent(event, data)
            channel.send(eventDb)

            // This runs only after channel.send resumes, so a full buffer also delays the
            // anonymous tracker.
            anonymousEventsTracker.track(event, data)
        }
    }

    /**
     * Reads every stored row and parses its properties JSON back into a map for the network model.
     * It returns the original rows, so the caller deletes exactly what it read.
     */
    private suspend fun sendStoredEvents(): List<ServerAnalyticEventDb> {
        val storedEvents = localStore.getAllEvents()
        val events = storedEvents.map {
            it.toNetworkTransportModel { json ->
                gson.fromJson(
                    json,
                    object : TypeToken<Map<String, Any>>() {}.type
                )
            }
        }
        remoteStore.send(events)
        return storedEvents
    }

    /**
     * This path has no timeout of its own and does not reset the consumer's counter.
     */
    override fun flush() {
        scope.launch {
            try {
                anonymousEventsTracker.flush()
                flushInternal()
            } catch (t: TimeoutCancellationException) {
                Log.w(TAG, "Analytics sending timed out, postponing local data cleanup to the next phase")
            } catch (e: HttpException) {
                Log.w(TAG, "Got a non-200 response while sending analytics data to backend")
            } catch (e: IOException) {
                Log.w(TAG, "IOException occurred while sending analytics data to backend")
            }
        }
    }

    internal suspend fun flushInternal() {
        // Only the sent events are deleted, after the send returns; events stored meanwhile, and
        // all of them if sending throws, stay for the next attempt.
        localStore.delete(sendStoredEvents())
    }

    /**
     * osVersion is the numeric SDK level. deviceModel joins manufacturer, model and release with
     * spaces.
     */
    private fun mapToEvent(event: String, data: Map<String, Any>): ServerAnalyticEventDb =
        ServerAnalyticEventDb(
            name = event,
            properties = gson.toJson(data),
            clientTime = System.currentTimeMillis(),
            appVersion = versionName,
            os = "android",
            osVersion = Build.VERSION.SDK_INT.toString(),
            deviceModel = "${Build.MANUFACTURER} ${Build.MODEL} ${Build.VERSION.RELEASE}"
        )

    companion object {
        private const val TAG = "Analytics"
        // The check is strictly greater, so the 51st stored event is the first to trigger a send.
        const val EVENTS_COUNT_THRESHOLD = 50

        private val FLUSH_TIMEOUT = TimeUnit.SECONDS.toMillis(10L)
    }
}
