/*
 * Logs a filestore message with its data at debug level, then records the same as a prefixed
 * breadcrumb.
 */
package com.atlassian.mobilekit.module.datakit.filestore.util

import com.atlassian.mobilekit.infrastructure.logging.Sawyer

internal fun recordBreadcrumb(message: String, data: Map<String, String>) {
    Sawyer.safe.d("mobilekit.datakit.filestore", "$message $data")
    Sawyer.safe.recordBreadcrumb("mobilekit.datakit.filestore $message", data)
}
