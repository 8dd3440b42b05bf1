package com.atlassian.mobilekit.module.core.utils

import java.util.concurrent.CountDownLatch

/**
 * A [CountDownLatch] that also carries a value from the thread that counts down to the thread
 * that awaits. Set the result before counting down; it is null until then.
 */
class CountDownLatchWithResult<T>(count: Int) : CountDownLatch(count) {

    /**
     * Volatile, so a value set on one thread is seen by the thread returning from await.
     */
    @Volatile
    var result: T? = null
}
