/*
 * Holds one multi-select entry: its identifier and title, optional factories for start and end
 * views and a tag span, and a selectable flag. Equality and hashing use the identifier alone.
 */
package com.atlassian.mobilekit.module.atlaskit.components.multiselect

import android.view.View

import com.atlassian.mobilekit.module.atlaskit.components.TagSpan

class MultiSelectItem {
    lateinit var identifier: String
        private set
    lateinit var title: String
        private set
    private lateinit var subtitle: String
    private var makeStartView: (() -> View)? = null
    private var makeEndView: (() -> View)? = null
    var makeTagSpan: (() -> TagSpan)? = null
        private set
    private var selectable: Boolean = false

    override fun toString(): String {
        return "MultiSelectItem(identifier=$identifier, title=$title, subtitle=$subtitle, makeStartView=$makeStartView, makeEndView=$makeEndView, makeTagSpan=$makeTagSpan, selectable=$selectable)"
    }

    /**
     * Any other type falls back to reference equality. Reading identifier before it is set throws,
     * here and in hashCode and toString.
     */
    override fun equals(other: Any?): Boolean = if (other is MultiSelectItem) {
        identifier == other.identifier
    } else {
        super.equals(other)
    }

    override fun hashCode(): Int {
        return identifier.hashCode()
    }

    companion object
}
