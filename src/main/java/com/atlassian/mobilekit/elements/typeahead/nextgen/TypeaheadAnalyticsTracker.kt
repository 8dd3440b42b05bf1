/*
 * Turns a Session into the arguments of the abstract event methods a subclass implements, reading
 * the id, the query and the elapsed time at the moment of the event.
 */
package com.atlassian.mobilekit.elements.typeahead.nextgen

/**
 * Reports what happens in a typeahead session: results rendered, an item chosen, or the picker
 * cancelled (the last two end the session). Subclasses send the events.
 */
abstract class TypeaheadAnalyticsTracker<T> {

    /**
     * Called with the id of each new session when its picker is set up.
     */
    open fun setSessionId(value: String?) {}

    abstract fun onCancelled(sessionId: String, duration: Long, query: String)

    abstract fun onRenderedResults(sessionId: String, query: String, duration: Long, items: List<T>)

    abstract fun onItemSelected(
        sessionId: String,
        position: Int,
        duration: Long,
        query: String,
        selectionSource: SelectionSource,
        item: T
    )

    /**
     * Rendering doesn't end the session, so one session can report many rendered lists.
     */
    internal fun emitRenderedEvent(session: Session, items: List<T>) {
        onRenderedResults(session.sessionId, session.query, session.duration(), items)
    }

    /**
     * The event is sent before session.end(), so it still carries the ending session's id; the
     * next text typed gets a new id.
     */
    internal fun emitItemClickEvent(session: Session, position: Int, selectionSource: SelectionSource, item: T) {
        onItemSelected(session.sessionId, position, session.duration(), session.query, selectionSource, item)
        session.end()
    }

    internal fun emitCancelEvent(session: Session) {
        onCancelled(session.sessionId, session.duration(), session.query)
        session.end()
    }
}
