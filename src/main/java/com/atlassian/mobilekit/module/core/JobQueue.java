/*
 * Runs each enqueued task on a shared pool of five threads, up to five at once.
 */
package com.atlassian.mobilekit.module.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class JobQueue {

    private final ExecutorService executor = Executors.newFixedThreadPool(5);

    public final void enqueue(Runnable r) {
        executor.execute(r);
    }
}
