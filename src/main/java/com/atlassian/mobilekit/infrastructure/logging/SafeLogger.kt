/*
 * Adds breadcrumbs to BaseLogger, sent only to planted SafeLogTree instances, with null message or
 * data replaced by empty values.
 */
package com.atlassian.mobilekit.infrastructure.logging

abstract class SafeLogger : BaseLogger() {
    val safeTrees: List<SafeLogTree>
        get() = forest.filterIsInstance<SafeLogTree>()

    fun recordBreadcrumb(message: String?, data: Map<String, String>?) {
        for (tree in safeTrees) {
            tree.recordBreadcrumb(message ?: "", data ?: emptyMap())
        }
    }
}
