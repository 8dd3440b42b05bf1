/*
 * A process-wide slot: setSessionCookieStore writes it and the JvmStatic getter reads it from Java
 * or Kotlin.
 */
package com.atlassian.server.common.account

import com.atlassian.server.common.SessionCookieStore

/**
 * Hands the app's [SessionCookieStore] to the image loading, which is set up outside dependency
 * injection, so that images from the site are fetched with the session's cookies.
 */
object ImageUtilsInitializer {

    /**
     * Volatile so a store set on one thread is seen by image loads on others; a later set replaces
     * it.
     */
    @Volatile
    private var store: SessionCookieStore? = null

    /** The store set at application start, or null before it. */
    @JvmStatic
    val sessionCookieStore: SessionCookieStore?
        get() = store

    @JvmStatic
    fun setSessionCookieStore(store: SessionCookieStore) {
        this.store = store
    }
}
