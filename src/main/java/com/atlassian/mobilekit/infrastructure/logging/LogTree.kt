/*
 * Turns each level-named call into a priority and sends it through one of two private prepareLog
 * helpers. Each helper checks isLoggable first, builds the final text and hands it to the
 * subclass's abstract log. Subclasses supply isLoggable and the four-argument log. The public
 * overloads only choose the priority. String overloads format only when args are passed. Lambda
 * overloads evaluate the message only after the priority check passes.
 */
package com.atlassian.mobilekit.infrastructure.logging

import com.atlassian.mobilekit.infrastructure.logging.LoggingPriority.ASSERT
import com.atlassian.mobilekit.infrastructure.logging.LoggingPriority.DEBUG
import com.atlassian.mobilekit.infrastructure.logging.LoggingPriority.ERROR
import com.atlassian.mobilekit.infrastructure.logging.LoggingPriority.INFO
import com.atlassian.mobilekit.infrastructure.logging.LoggingPriority.VERBOSE
import com.atlassian.mobilekit.infrastructure.logging.LoggingPriority.WARN
import java.io.PrintWriter
import java.io.StringWriter

abstract class LogTree {
    open fun v(tag: String?, message: String?, vararg args: Any?) {
        prepareLog(tag, VERBOSE, null, message, args = args)
    }

    open fun v(tag: String?, t: Throwable?, message: String?, vararg args: Any?) {
        prepareLog(tag, VERBOSE, t, message, args = args)
    }

    /**
     * This overload takes a non-null tag and builds the message lazily, so an expensive message
     * costs nothing when isLoggable rejects VERBOSE.
     */
    open fun v(tag: String, t: Throwable? = null, message: () -> String) {
        prepareLog(VERBOSE, tag, t, message)
    }

    open fun d(tag: String?, message: String?, vararg args: Any?) {
        prepareLog(tag, DEBUG, null, message, args = args)
    }

    open fun d(tag: String?, t: Throwable?, message: String?, vararg args: Any?) {
        prepareLog(tag, DEBUG, t, message, args = args)
    }

    open fun d(tag: String, t: Throwable? = null, message: () -> String) {
        prepareLog(DEBUG, tag, t, message)
    }

    open fun i(tag: String?, message: String?, vararg args: Any?) {
        prepareLog(tag, INFO, null, message, args = args)
    }

    open fun i(tag: String?, t: Throwable?, message: String?, vararg args: Any?) {
        prepareLog(tag, INFO, t, message, args = args)
    }

    open fun i(tag: String, t: Throwable? = null, message: () -> String) {
        prepareLog(INFO, tag, t, message)
    }

    open fun w(tag: String?, message: String?, vararg args: Any?) {
        prepareLog(tag, WARN, null, message, args = args)
    }

    open fun w(tag: String?, t: Throwable?, message: String?, vararg args: Any?) {
        prepareLog(tag, WARN, t, message, args = args)
    }

    open fun w(tag: String, t: Throwable? = null, message: () -> String) {
        prepareLog(WARN, tag, t, message)
    }

    open fun e(tag: String?, message: String?, vararg args: Any?) {
        prepareLog(tag, ERROR, null, message, args = args)
    }

    open fun e(tag: String?, t: Throwable?, message: String?, vararg args: Any?) {
        prepareLog(tag, ERROR, t, message, args = args)
    }

    open fun e(tag: String, t: Throwable? = null, message: () -> String) {
        prepareLog(ERROR, tag, t, message)
    }

    fun wtf(tag: String?, message: String?, vararg args: Any?) {
        prepareLog(tag, ASSERT, null, message, args = args)
    }

    open fun wtf(tag: String?, t: Throwable?, message: String?, vararg args: Any?) {
        prepareLog(tag, ASSERT, t, message, args = args)
    }

    open fun wtf(tag: String, t: Throwable? = null, message: () -> String) {
        prepareLog(ASSERT, tag, t, message)
    }

    open fun log(tag: String?, priority: LoggingPriority, message: String?, vararg args: Any?) {
        prepareLog(tag, priority, null, message, args = args)
    }

    open fun log(tag: String?, priority: LoggingPriority, t: Throwable?, message: String?, vararg args: Any?) {
        prepareLog(tag, priority, t, message, args = args)
    }

    /**
     * Neither filterTags nor filteredTags is read anywhere in this class; here filterTags does
     * nothing and filteredTags returns a new empty list on each read.
     */
    protected open fun filterTags(vararg tags: String) = Unit

    protected open val filteredTags: List<String>
        get() = ArrayList()

    /**
     * Checked before any formatting or stack-trace work, so a rejected priority costs no string
     * building.
     */
    protected abstract fun isLoggable(priority: LoggingPriority): Boolean

    /**
     * The message arrives already joined with t's stack trace when t is non-null, and t is passed
     * as well, so appending its trace again would print it twice.
     */
    protected abstract fun log(priority: LoggingPriority, tag: String?, message: String, t: Throwable?)

    private fun prepareLog(
        tag: String?,
        priority: LoggingPriority,
        t: Throwable?,
        message: String?,
        vararg args: Any?,
    ) {
        // Returning here skips formatting entirely, so args are never touched for a rejected
        // priority.
        if (!isLoggable(priority)) return
        val msg = when {
            // With a null or empty message the text is just the stack trace, and with no throwable
            // either nothing is logged at all.
            message.isNullOrEmpty() -> {
                t?.let { getStackTraceString(it) } ?: return
            }

            else -> {
                // A message with a literal % and no args is logged unchanged. With args, "id=%d"
                // and 42 gives "id=42", and a format string that does not match its args makes
                // String.format throw out of this call.
                val formattedMessage = if (args.isNotEmpty()) {
                    String.format(message, *args)
                } else {
                    message
                }
                // The trace follows the message after a newline, e.g. "failed" plus an exception
                // gives "failed\n" and then the printed trace.
                t?.let {
                    formattedMessage + "\n" + getStackTraceString(t)
                } ?: formattedMessage
            }
        }
        log(priority, tag, msg, t)
    }

    /**
     * Lambda variant: the lambda's result goes through toString, and an empty result follows the
     * same rule as an empty string message.
     */
    private fun prepareLog(
        priority: LoggingPriority,
        tag: String,
        t: Throwable?,
        messageFunction: () -> Any,
    ) {
        if (!isLoggable(priority)) return
        var message = messageFunction().toString()
        if (message.isEmpty()) {
            message = t?.let { getStackTraceString(it) } ?: return
        } else {
            message = t?.let {
                message + "\n" + getStackTraceString(t)
            } ?: message
        }
        log(priority, tag, message, t)
    }

    /**
     * STACK_TRACE_SIZE is only the StringWriter's initial capacity; the buffer grows to hold the
     * whole printed trace.
     */
    protected fun getStackTraceString(t: Throwable): String {
        val st = StringWriter(STACK_TRACE_SIZE)
        val pw = PrintWriter(st, false)
        t.printStackTrace(pw)
        // Flushing ensures everything written through the PrintWriter has reached the StringWriter
        // before its text is read.
        pw.flush()
        return st.toString()
    }

    companion object {
        private const val STACK_TRACE_SIZE = 256
    }
}
