/*
 * Records events through the shared Amplitude instance, which is configured and started with the
 * given key when this tracker is constructed.
 */
package com.atlassian.server.analytics.api

import android.app.Application
import com.amplitude.api.Amplitude
import org.json.JSONObject

open class AnonymousEventsTracker(application: Application, amplitudeKey: String) :
    AnalyticsTracking {

    init {
        Amplitude.getInstance().setUseDynamicConfig(true).initialize(application.applicationContext, amplitudeKey).enableForegroundTracking(application)
    }

    override fun track(event: String) {
        track(event, emptyMap())
    }

    override fun track(event: String, data: Map<String, Any>) {
        // The map becomes a JSONObject, so its values must be convertible to JSON.
        Amplitude.getInstance().logEvent(event, JSONObject(data))
    }

    override fun flush() {
        Amplitude.getInstance().uploadEvents()
    }
}
