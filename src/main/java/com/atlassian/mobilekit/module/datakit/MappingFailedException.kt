/*
 * Reports a failed type mapping, with a message built from the expected class and, when known, the
 * actual class, plus any cause.
 */
package com.atlassian.mobilekit.module.datakit

class MappingFailedException(
    expected: Class<*>,
    actual: Class<*>? = null,
    override val cause: Throwable? = null
) : DatakitException(createErrorMessage(expected, actual), cause) {

    companion object {
        private fun createErrorMessage(expected: Class<*>, actual: Class<*>?): String {
            // With no actual type, the message leaves out the actual-type clause.
            return when {
                actual == null -> "mapping to '$expected' type failed"
                else -> "mapping to '$expected' type failed, actual type '$actual'"
            }
        }
    }
}
