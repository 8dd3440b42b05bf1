/*
 * Logs each error it receives through the app logger, at a fixed tag and priority.
 */
package com.atlassian.android.processor.resolvers

import com.atlassian.android.core.logging.LoggingPriority
import com.atlassian.mobilekit.infrastructure.logging.Sawyer

/**
 * Writes the error to the log under [tag] at [priority], and reports it handled.
 */
class SawyerResolver(
    private val tag: String,
    private val priority: LoggingPriority
) : Resolver {

    override fun resolve(e: Throwable): Boolean {
        // The message holds only the error's simple class name; the throwable itself is passed as
        // a separate argument.
        Sawyer.unsafe.asTree().log(tag, priority.toLoggerPriority(), e, "Error: %s", e.javaClass.simpleName)
        return true
    }
}
