/*
 * Holds two process-wide loggers, one with breadcrumb support and one without.
 */
package com.atlassian.mobilekit.infrastructure.logging;

public final class Sawyer {
    public static final SafeLogger safe = new SafeLogger() {};
    public static final BaseLogger unsafe = new BaseLogger() {};
}
