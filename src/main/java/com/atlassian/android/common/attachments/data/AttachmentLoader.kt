/*
 * Contract for downloading a URL into a given file, keyed by a loading id that also names its
 * progress stream and cancellation.
 */
package com.atlassian.android.common.attachments.data

import com.atlassian.android.common.attachments.model.DownloadingState
import io.reactivex.Flowable
import io.reactivex.Single
import java.io.File

interface AttachmentLoader {

    fun getDownloadingProgress(loadingId: String): Flowable<DownloadingState>

    fun cancelLoading(loadingId: String?)

    fun loadAttachment(url: String, file: File, loadingId: String): Single<String>
}
