/*
 * Base for log sinks: each level method maps to a LoggingPriority and funnels into one private
 * step that checks isLoggable, builds the final text and hands it to the subclass's log.
 * Subclasses supply only isLoggable and log; the tag hooks do nothing by default.
 */
package com.atlassian.mobilekit.infrastructure.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public abstract class LogTree {
    public void v(String tag, String message, Object... args) {
        prepareLog(tag, LoggingPriority.VERBOSE, null,  message, args);
    }

    public void v(String tag, Throwable t, String message, Object... args) {
        prepareLog(tag, LoggingPriority.VERBOSE, t, message, args);
    }

    public void d(String tag, String message, Object... args) {
        prepareLog(tag, LoggingPriority.DEBUG, null,  message, args);
    }

    public void d(String tag, Throwable t, String message, Object... args) {
        prepareLog(tag, LoggingPriority.DEBUG, t,  message, args);
    }

    public void i(String tag, String message, Object... args) {
        prepareLog(tag, LoggingPriority.INFO, null,  message, args);
    }

    public void i(String tag, Throwable t, String message, Object... args) {
        prepareLog(tag, LoggingPriority.INFO, t,  message, args);
    }

    public void w(String tag, String message, Object... args) {
        prepareLog(tag, LoggingPriority.WARN, null,  message, args);
    }

    public void w(String tag, Throwable t, String message, Object... args) {
        prepareLog(tag, LoggingPriority.WARN, t,  message, args);
    }

    public void e(String tag, String message, Object... args) {
        prepareLog(tag, LoggingPriority.ERROR, null,  message, args);
    }

    public void e(String tag, Throwable t, String message, Object... args) {
        prepareLog(tag, LoggingPriority.ERROR, t,  message, args);
    }

    public void wtf(String tag, String message, Object... args) {
        prepareLog(tag, LoggingPriority.ASSERT, null,  message, args);
    }

    public void wtf(String tag, Throwable t, String message, Object... args) {
        prepareLog(tag, LoggingPriority.ASSERT, t,  message, args);
    }

    public void log(String tag, LoggingPriority priority, String message, Object... args) {
        prepareLog(tag, priority, null,  message, args);
    }

    public void log(String tag, LoggingPriority priority, Throwable t, String message, Object... args) {
        prepareLog(tag, priority, t,  message, args);
    }

    /**
     * Example: d("Sync", null, "Saved %d items", 3) passes the check, formats to "Saved 3 items"
     * and calls log(DEBUG, "Sync", "Saved 3 items", null); with an exception and an empty message,
     * the message becomes the stack trace.
     */
    private void prepareLog(String tag, LoggingPriority priority, Throwable t, String message, Object... args) {

        // If it's not loggable by the user, then don't log.
        if (!isLoggable(priority)) {
            return;
        }

        // Reject empty string, replacing it with null for easy checking later
        if (message != null && message.length() == 0) {
            message = null;
        }

        // Handle cases where the user is just attempting to log an exception.
        if (message == null) {
            if (t == null) {
                return;
            } // Nothing to log without a message or an exception.

            message = getStackTraceString(t);

        } else {
            // Formatting happens only when arguments are given, so a message with a stray percent
            // sign and no args is logged as written instead of making String.format throw.
            if (args.length > 0) {
                message = String.format(message, args);
            }
            if (t != null) {
                // The trace is appended to the text, and the Throwable itself is still passed to
                // log, so a subclass receives both.
                message += "\n" + getStackTraceString(t);
            }
        }

        log(priority, tag, message, t);
    }

    /**
     * Captures printStackTrace output, including any causes, as a string; the writer starts at 256
     * characters and grows as needed.
     */
    private String getStackTraceString(Throwable t) {
        StringWriter sw = new StringWriter(256);
        PrintWriter pw = new PrintWriter(sw, false);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * Default implementation ignores its arguments.
     */
    protected void filterTags(String... args)
    {
    }

    /**
     * Returns a new empty list on each call, so a caller can modify it without affecting later
     * calls.
     */
    protected List<String> getFilteredTags() {
        return new ArrayList<String>();
    }

    protected abstract boolean isLoggable(LoggingPriority priority);

    protected abstract void log(LoggingPriority priority, String tag, String message, Throwable t);
}
