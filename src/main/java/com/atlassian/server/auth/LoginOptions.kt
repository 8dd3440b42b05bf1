package com.atlassian.server.auth

/**
 * Settings of the web log-in screen.
 */
object LoginOptions {

    /** How long the log-in page may load without any page finishing before the error shows. */
    const val TIMEOUT_MILLISECONDS: Long = 30_000L
}
