/*
 * Declares a pair of notifications a span receives as it enters and leaves the text.
 */
package com.atlassian.mobilekit.module.renderer.core

/**
 * A span told when it is added to, or removed from, the editor's text.
 */
interface SpanLifecycle {
    fun onAdded()

    fun onRemoved()
}
