/*
 * Chooses and runs the presenter for one viewer page, keeping at most one presenter and one
 * coroutine alive at a time. Every render call goes through show, which first cancels the current
 * job and releases the current presenter. show then launches a new coroutine on the main
 * dispatcher that clears the container and lets the presenter fill it. Errors found while choosing
 * a presenter reach the caller's callback as they are, while errors thrown during presenting are
 * wrapped as RENDER_FAILED. Callers call release when the page goes away, which stops the job and
 * frees the presenter.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter

import android.view.ViewGroup
import com.atlassian.mobilekit.module.mediaservices.apiclient.item.MediaType
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerItem
import com.atlassian.mobilekit.module.mediaservices.viewer.OriginalFile
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.audiovideo.AudioVideoPresenterFactory
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.code.CodePresenterFactory
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.document.DocumentPresenterFactory
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.image.ImagePresenterFactory
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.loading.LoadingPresenterFactory
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.notviewable.NotViewablePresenterFactory
import com.atlassian.mobilekit.module.mediaservices.viewer.util.CoroutineDispatchers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Shows a viewer page's state with the presenter that fits it: the loading spinner, the file by
 * its kind (code, audio and video, image, document), or why it cannot be shown. Showing something
 * new releases what was shown before.
 */
class MediaViewRenderer(
    private val coroutineDispatchers: CoroutineDispatchers,
    private val audioVideoPresenterFactory: AudioVideoPresenterFactory,
    private val imagePresenterFactory: ImagePresenterFactory,
    private val documentPresenterFactory: DocumentPresenterFactory,
    private val codePresenterFactory: CodePresenterFactory,
    private val loadingPresenterFactory: LoadingPresenterFactory,
    private val notViewablePresenterFactory: NotViewablePresenterFactory
) {
    /**
     * The presenter now on screen, held only so it can be released before the next one takes over.
     */
    private var current: Presenter? = null
    /**
     * The coroutine running current's present call; it is cancelled on the next show or on
     * release.
     */
    private var job: Job? = null

    fun renderLoading(container: ViewGroup) {
        // The empty callback drops any error the loading presenter throws.
        show(container, loadingPresenterFactory.create()) { }
    }

    /**
     * Shows the file; [onError] hears when it cannot be shown after all.
     */
    fun render(container: ViewGroup, mediaViewerItem: MediaViewerItem, onError: (Throwable) -> Unit) {
        // The presenter is picked before show runs, so a file that cannot be shown leaves the
        // previous presenter and its views in place.
        val presenter = try {
            presenterFor(mediaViewerItem)
        } catch (e: ViewerException) {
            onError(e)
            return
        }
        // Errors from present are wrapped with the item and RENDER_FAILED, so the caller can tell
        // a file that broke while showing from one that had no presenter.
        show(container, presenter) { error ->
            onError(ViewerException(ViewerException.Reason.RENDER_FAILED, mediaViewerItem, error))
        }
    }

    fun renderError(container: ViewGroup, error: Throwable, onReload: () -> Unit) {
        // Errors raised while showing the error page itself are dropped by the empty callback.
        show(container, notViewablePresenterFactory.create(error, onReload)) { }
    }

    /**
     * The job is cancelled before the presenter is released, so present is asked to stop before
     * its resources go. A second call does nothing more, since both fields are null after the
     * first.
     */
    fun release() {
        job?.cancel()
        job = null
        current?.release()
        current = null
    }

    /**
     * Order decides the result. An OriginalFile always goes to the code presenter, whatever its
     * media type, and a missing viewable is rejected before the type is looked at. For example, a
     * DOC item with no viewable throws NOT_VIEWABLE. Types other than audio, video, image and doc
     * are NOT_VIEWABLE too.
     */
    private fun presenterFor(item: MediaViewerItem): Presenter = when {
        item.mediaViewable is OriginalFile -> codePresenterFactory.create(item)
        item.mediaViewable == null -> throw ViewerException(ViewerException.Reason.NOT_VIEWABLE, item)
        item.mediaType == MediaType.AUDIO || item.mediaType == MediaType.VIDEO -> audioVideoPresenterFactory.create(item)
        item.mediaType == MediaType.IMAGE -> imagePresenterFactory.create(item)
        item.mediaType == MediaType.DOC -> documentPresenterFactory.create(item)
        else -> throw ViewerException(ViewerException.Reason.NOT_VIEWABLE, item)
    }

    private fun show(container: ViewGroup, presenter: Presenter, onError: (Throwable) -> Unit) {
        // Releasing first ends the old job and presenter, so two presenters never draw into the
        // same container.
        release()
        current = presenter
        // Launched on the main dispatcher because present touches views. The scope is made per
        // call, and job holds the only handle to it.
        job = CoroutineScope(coroutineDispatchers.main).launch {
            // The old views are removed only once the coroutine runs, right before present adds
            // the new ones.
            container.removeAllViews()
            try {
                presenter.present(container)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Only real failures reach here; a cancellation from release or from a newer show
                // was rethrown above without calling onError.
                onError(e)
            }
        }
    }
}
