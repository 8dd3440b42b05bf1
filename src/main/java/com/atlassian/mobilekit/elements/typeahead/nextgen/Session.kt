/*
 * Keeps the id, query and start time that analytics events report. end only marks the session; the
 * next onTextChanged then renews its id and its clock.
 */
package com.atlassian.mobilekit.elements.typeahead.nextgen

import android.os.SystemClock
import java.util.UUID

/**
 * One use of a typeahead, from the first text typed until an item is chosen or the picker is
 * cancelled: its id, the latest query and when it started. Text typed after a session ended starts
 * a new one.
 */
internal class Session(private val clock: () -> Long = { SystemClock.elapsedRealtime() }) {

    var sessionId: String = newId()
        private set
    var query: String = ""
        private set
    private var startTime = clock()
    private var ended = false

    fun onTextChanged(text: String) {
        // Before end is called, a text change updates only the query, so the id and start time
        // cover the whole session.
        if (ended) {
            sessionId = newId()
            startTime = clock()
            ended = false
        }
        query = text
    }

    /**
     * Milliseconds since the session started.
     */
    fun duration(): Long = clock() - startTime

    fun end() {
        ended = true
    }

    private fun newId() = UUID.randomUUID().toString()
}
