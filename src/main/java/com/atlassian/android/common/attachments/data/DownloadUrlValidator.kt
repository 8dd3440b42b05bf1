/*
 * Wraps Android's URLUtil validity check in a class whose check can be overridden.
 */
package com.atlassian.android.common.attachments.data

import android.webkit.URLUtil

open class DownloadUrlValidator {

    open fun isUrlValid(url: String): Boolean = URLUtil.isValidUrl(url)
}
