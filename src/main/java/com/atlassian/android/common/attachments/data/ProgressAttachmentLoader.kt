/*
 * Keeps one BehaviorSubject of DownloadingState per loading id, fed by subclasses through
 * createLoading and updateProgress and read or canceled by callers by id. A BehaviorSubject
 * replays its latest value, so a late subscriber still receives the current state.
 */
package com.atlassian.android.common.attachments.data

import com.atlassian.android.common.attachments.model.DownloadingState
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.subjects.BehaviorSubject

abstract class ProgressAttachmentLoader : AttachmentLoader {

    private val currentLoadingProgress = mutableMapOf<String, BehaviorSubject<DownloadingState>>()
    private var lastStatedLoading = ""

    /**
     * Creating the subject here lets callers subscribe before a download starts; hide stops them
     * pushing states, and LATEST drops stale progress for slow consumers.
     */
    override fun getDownloadingProgress(loadingId: String): Flowable<DownloadingState> {
        createLoading(loadingId)
        return currentLoadingProgress[loadingId]
            ?.hide()
            ?.toFlowable(BackpressureStrategy.LATEST)
            ?: Flowable.empty()
    }

    protected fun createLoading(loadingId: String) {
        if (!currentLoadingProgress.containsKey(loadingId)) {
            currentLoadingProgress[loadingId] = BehaviorSubject.create<DownloadingState>()
            lastStatedLoading = loadingId
        }
    }

    override fun cancelLoading(loadingId: String?) {
        // Without a known loading every loading is canceled
        if (loadingId != null) currentLoadingProgress[loadingId]?.onNext(DownloadingState.Canceled)
        else currentLoadingProgress.values.forEach { it.onNext(DownloadingState.Canceled) }
    }

    protected fun updateProgress(loadingId: String, progress: Int) {
        currentLoadingProgress[loadingId]?.onNext(DownloadingState.Loading(progress))
    }

    protected fun updateProgress(loadingId: String, downloadingState: DownloadingState) {
        currentLoadingProgress[loadingId]?.onNext(downloadingState)
    }
}
