/*
 * Callback with bytes written so far and the total content length.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit.progress

import androidx.annotation.Keep

@Keep interface ProgressListener {
    fun onProgress(bytesWritten: Long, contentLength: Long)
}
