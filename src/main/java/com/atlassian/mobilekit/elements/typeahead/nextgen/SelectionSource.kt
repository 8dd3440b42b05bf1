/*
 * Passed to the tracker with each chosen item, to tell the two ways of choosing apart.
 */
package com.atlassian.mobilekit.elements.typeahead.nextgen

/**
 * How a typeahead item was chosen: tapped, or taken as the first item when the user pressed enter.
 */
enum class SelectionSource {
    CLICK,
    ENTER
}
