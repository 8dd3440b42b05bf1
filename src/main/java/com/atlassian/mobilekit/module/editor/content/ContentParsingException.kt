package com.atlassian.mobilekit.module.editor.content

/**
 * Thrown when a JSON document can't be read as ADF content.
 */
class ContentParsingException(message: String, cause: Throwable? = null) : Exception(message, cause)
