package com.atlassian.mobilekit.module.datakit

/**
 * Thrown when a store operation fails, with the underlying I/O or mapping error as its cause
 * when there is one.
 */
open class DatakitException(message: String, cause: Throwable? = null) : Exception(message, cause)
