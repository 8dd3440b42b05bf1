/*
 * A fun interface, so a Kotlin lambda can serve as the listener.
 */
package com.atlassian.mobilekit.renderer.core.render

/**
 * Called with the URL of a link (or smart link) the user tapped, instead of opening it.
 */
fun interface OnUrlClickListener {
    fun onUrlClicked(url: String)
}
