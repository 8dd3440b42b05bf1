// Stand-in for the Amplitude analytics SDK, which is not served to this build. It records and
// sends nothing: no analytics service is rebuilt here.
package com.amplitude.api;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

/**
 * An analytics client that accepts its set-up calls and events and drops the events. The set-up
 * calls return the client so they can be chained.
 */
public class AmplitudeClient {

    public AmplitudeClient setUseDynamicConfig(boolean useDynamicConfig) {
        return this;
    }

    /**
     * Ignores both arguments, unlike the SDK, which sets the client up to send under this key.
     */
    public AmplitudeClient initialize(Context context, String apiKey) {
        return this;
    }

    public AmplitudeClient enableForegroundTracking(Application application) {
        return this;
    }

    /**
     * Dropped: nothing is recorded or sent.
     */
    public void logEvent(String eventType, JSONObject eventProperties) {
    }

    /**
     * Nothing is ever queued, so there is nothing to upload.
     */
    public void uploadEvents() {
    }
}
