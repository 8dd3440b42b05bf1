/*
 * Takes a function rather than a number, so the limit follows the host's current width.
 */
package com.atlassian.mobilekit.module.atlaskit.staging.span

/**
 * A span whose width is limited by its host: the host passes a provider of the widest the span
 * may be, in pixels, and the span asks it each time it measures or draws.
 */
interface MaximumWidthSpan {
    fun setMaximumWidth(maximumWidthProvider: () -> Int)
}
