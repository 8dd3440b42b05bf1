package com.atlassian.mobilekit.module.editor.render

/**
 * The document being rendered: the container it belongs to and its own id, as ARIs. Renders that
 * talk to services about a node (task checks, for instance) send them along.
 */
data class DocumentContext(
    val containerAri: String?,
    val objectAri: String?
)
