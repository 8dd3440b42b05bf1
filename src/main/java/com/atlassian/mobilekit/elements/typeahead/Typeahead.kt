/*
 * Declares the three calls a typeahead gets. onAttach hands it the editor view and its change
 * stream through the listener, checkForMatches runs on each change, and onDetach ends its use.
 */
package com.atlassian.mobilekit.elements.typeahead

import com.atlassian.mobilekit.module.editor.SelectionChangedEvent

/**
 * Offers items of type [T] while the user types in an editor. [TypeaheadService] attaches it to the
 * editor and hands it each text change until one typeahead reports a match.
 */
interface Typeahead<T> {
    fun onAttach(listener: TypeaheadListener)

    /**
     * Returns true when this typeahead handles the change (it is showing or updating suggestions).
     */
    fun checkForMatches(changedEvent: SelectionChangedEvent): Boolean

    fun onDetach()
}
