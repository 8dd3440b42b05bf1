/*
 * Stand-in for the small "consent" permissions library (not served here). The library routes
 * permission results to the requests that were made through it; this app makes none through it
 * and only forwards its results, so there is never a pending request to answer.
 */
package com.seaplain.android.consent;

public final class Consent {
    private Consent() {
    }

    public static void handle(int requestCode, String[] permissions, int[] grantResults) {
    }
}
