/*
 * Describes where the typeahead list is shown: either inline inside a container view group, or in
 * a popup anchored to a view.
 */
package com.atlassian.mobilekit.elements.typeahead.nextgen

import android.view.View
import android.view.ViewGroup

sealed class TypeaheadViewStrategy {

    class InlineViewStrategy protected constructor() : TypeaheadViewStrategy() {
        lateinit var container: ViewGroup
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InlineViewStrategy) return false
            // Two inline strategies are equal when their containers are equal. The container is
            // lateinit, so it must be assigned before equals, hashCode or toString read it.
            return container == other.container
        }

        override fun hashCode(): Int = container.hashCode()

        override fun toString(): String = "InlineViewStrategy(container=$container)"
    }

    data class PopupViewStrategy(val anchorView: View) : TypeaheadViewStrategy()
}
