package com.atlassian.server.auth

import com.atlassian.android.common.app.utils.UrlUtils
import java.util.Locale

/**
 * Utility object for detecting if a given instance is a cloud instance
 */
object CloudInstanceDetector {

    const val CLOUD_INSTANCE_MARKER = ".atlassian.net/"
    const val CLOUD_INSTANCE_MARKER_2 = ".jira.com/"

    /**
     * Method to check if given instance is cloud instance or not
     */
    fun isCloudInstance(url: String): Boolean {
        val baseUrlForComparison = UrlUtils.sanitize(url)

        // Both markers end in "/", so a URL only matches if the sanitized form ends with that
        // slash. Locale.US keeps lowercasing independent of the device language.
        return baseUrlForComparison.lowercase(Locale.US).endsWith(CLOUD_INSTANCE_MARKER) ||
                baseUrlForComparison.lowercase(Locale.US).endsWith(CLOUD_INSTANCE_MARKER_2)
    }
}
