/*
 * Issues small positive request codes from one shared atomic counter that wraps, so a code repeats
 * only after 65535 calls.
 */
package com.atlassian.android.common.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out request codes that are unique within the process, for telling apart the results of
 * different requests, pending intents and notifications.
 */
public final class RequestUtils {

    /**
     * Codes stay below 0x10000, because activity request codes may only use the lower 16 bits.
     */
    private static final int MAX_ID = 0xFFFF;

    private static final AtomicInteger LAST_ID = new AtomicInteger(0);

    /**
     * Returns 1 on the first call and one more on each later call, going back to 1 after 65535.
     * Safe to call from several threads.
     */
    public static int nextId() {
        // updateAndGet may run the lambda again when threads race, so the lambda stays a pure
        // function. 65535 maps to 1, so 0 is never returned.
        return LAST_ID.updateAndGet(id -> id >= MAX_ID ? 1 : id + 1);
    }

    private RequestUtils() {
        // Unused
    }
}
