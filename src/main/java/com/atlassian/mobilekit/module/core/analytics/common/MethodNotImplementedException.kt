package com.atlassian.mobilekit.module.core.analytics.common

/**
 * Thrown by optional tracker methods that an implementation does not provide. The message names
 * the method.
 */
class MethodNotImplementedException(methodName: String) :
    UnsupportedOperationException("$methodName is not implemented by this tracker")
