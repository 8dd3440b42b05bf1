package com.atlassian.android.processor.resolvers

/**
 * Handles an error that an [com.atlassian.android.processor.ErrorProcessor] hands to it.
 */
fun interface Resolver {

    /**
     * Reacts to [e]. Returns true when the error has been dealt with; false lets the processor
     * fall back to its default resolver.
     */
    fun resolve(e: Throwable): Boolean
}
