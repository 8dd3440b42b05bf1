/*
 * Log severity levels; declared alphabetically, so ordinal order doesn't rank severity.
 */
package com.atlassian.mobilekit.infrastructure.logging;

public enum LoggingPriority {
    ASSERT,
    DEBUG,
    ERROR,
    INFO,
    VERBOSE,
    WARN
}
