/*
 * Log priorities for error resolvers, each mapped to the logger's priority of the same name.
 */
package com.atlassian.android.core.logging;

/**
 * Priority at which an error resolver writes to the log. The values mirror, by name, the
 * priorities of {@link com.atlassian.mobilekit.infrastructure.logging.LoggingPriority}, from least
 * to most severe.
 */
public enum LoggingPriority {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    ASSERT;

    /**
     * The logger's priority of the same name.
     */
    public com.atlassian.mobilekit.infrastructure.logging.LoggingPriority toLoggerPriority() {
        // valueOf on name() throws IllegalArgumentException if the logger's enum has no constant
        // of this name, so a rename here needs the same rename there.
        return com.atlassian.mobilekit.infrastructure.logging.LoggingPriority.valueOf(name());
    }
}
