package com.atlassian.mobilekit.editor.mini.internal

import com.atlassian.mobilekit.javaextensions.Predicate

// Exposes a Predicate as a Kotlin function for self-mention checks
internal class SelfMentionFilter(private val predicate: Predicate<String>) : (String) -> Boolean {
    /**
     * Delegates straight to the wrapped predicate, so it fits wherever a (String) -> Boolean is
     * expected.
     */
    override fun invoke(id: String) = predicate.apply(id)
}
