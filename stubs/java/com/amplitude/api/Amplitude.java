// Stand-in for the Amplitude analytics SDK, which is not served to this build. It records and
// sends nothing: no analytics service is rebuilt here.
package com.amplitude.api;

/**
 * Gives the process-wide {@link AmplitudeClient}.
 */
public final class Amplitude {

    private static final AmplitudeClient INSTANCE = new AmplitudeClient();

    public static AmplitudeClient getInstance() {
        return INSTANCE;
    }

    private Amplitude() {
    }
}
