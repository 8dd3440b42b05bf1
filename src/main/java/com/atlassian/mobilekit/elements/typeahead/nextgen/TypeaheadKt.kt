/*
 * Public factory that hides the internal implementation, using its default dispatcher and session.
 */
package com.atlassian.mobilekit.elements.typeahead.nextgen

import android.content.Context

fun Typeahead(context: Context, debounceDelay: Long) : Typeahead {
    return DefaultTypeahead(context, debounceDelay)
}
