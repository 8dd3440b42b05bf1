/*
 * Routes editor text input to a set of registered typeaheads. The Builder collects them, and
 * build() attaches straight away. Each SelectionChangedEvent is offered to the typeaheads in turn
 * until one reports a match. detach() stops the stream before notifying each typeahead.
 */
package com.atlassian.mobilekit.elements.typeahead

import com.atlassian.mobilekit.module.editor.SelectionChangedEvent
import rx.Subscription
import rx.functions.Action1
import rx.observers.Observers
import rx.subscriptions.Subscriptions

class TypeaheadService private constructor(builder: Builder) {

    /**
     * This is the builder's own set, not a copy.
     */
    private var typeaheads: Set<Typeahead<*>> = builder.typeaheads
    private var subscription: Subscription = Subscriptions.empty()

    fun attachToEditor(typeaheadListener: TypeaheadListener) {
        typeaheads
                .forEach { it.onAttach(typeaheadListener) }
        val subscription = typeaheadListener.getTextInputStream().subscribe(Observers.create<SelectionChangedEvent>(showSuggestionsIfAny()))
        // The old subscription is dropped only after the new one exists, so attaching again
        // replaces the listener rather than adding a second one.
        this.subscription.unsubscribe()
        this.subscription = subscription
    }

    private fun showSuggestionsIfAny(): Action1<SelectionChangedEvent> {
        return Action1 {
            // find stops at the first typeahead whose checkForMatches returns true, and its result
            // is discarded. The HashSet's iteration order is unspecified.
            typeaheads.find { typeahead ->
                typeahead.checkForMatches(it)
            }
        }
    }

    fun detach() {
        subscription.unsubscribe()
        typeaheads.forEach(Typeahead<*>::onDetach)
    }

    class Builder(private val typeaheadListener: TypeaheadListener) {
        val typeaheads = HashSet<Typeahead<*>>()

        fun register(service: Typeahead<*>): Builder {
            typeaheads.add(service)
            return this
        }

        fun build(): TypeaheadService {
            val service = TypeaheadService(this)
            service.attachToEditor(typeaheadListener)
            return service
        }
    }
}
