/*
 * Gets its dependencies on attach from the hosting MediaViewerActivity's component; the cast means
 * the page must be hosted by that activity. Once its view exists, it creates a LoadingHelper for
 * its position. It passes the helper's callbacks to the renderer, which draws the loading state,
 * the file, or an error with retry into a plain FrameLayout. loadedItem is the state these parts
 * share: it is set only by a successful load, and it gates the menu, share and download, and
 * screen-shown analytics. The position and primary flag come from the arguments, so pages are
 * built with newInstance.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.download.FileDownloader
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.share.FileSharer
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.FullscreenManager
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.MediaViewRenderer
import javax.inject.Inject

/**
 * One page of the viewer: loads its file and shows it, or why it cannot be shown. While it is the
 * current page its menu offers sharing and downloading the file.
 */
class MediaViewerFragment : Fragment() {

    @Inject
    lateinit var fileSharer: FileSharer

    @Inject
    lateinit var fileDownloader: FileDownloader

    @Inject
    lateinit var loadingHelperFactory: LoadingHelperFactory

    @Inject
    lateinit var fullscreenManager: FullscreenManager

    @Inject
    lateinit var mediaViewRenderer: MediaViewRenderer

    @Inject
    lateinit var mediaViewerEvents: MediaViewerEvents

    /**
     * Exists from onViewCreated until onDestroyView.
     */
    private var loadingHelper: LoadingHelper? = null
    /**
     * Null while loading and after a failure; non-null only after a successful load.
     */
    private var loadedItem: MediaViewerItem? = null
    /**
     * Null outside the view's lifetime. Callbacks that arrive while it is null are dropped.
     */
    private var container: ViewGroup? = null

    /**
     * Read from the arguments on every access; missing arguments throw.
     */
    private val position: Int
        get() = requireArguments().getInt(POSITION)

    private val isPrimary: Boolean
        get() = requireArguments().getBoolean(IS_PRIMARY)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (requireActivity() as MediaViewerActivity).component?.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, the two menu callbacks below are never called.
        @Suppress("DEPRECATION")
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            // The renderer draws every state into this full-size container.
            id = R.id.mediaViewerPage
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        container = view as ViewGroup
        loadingHelper = loadingHelperFactory.create(position, PageLoadingListener()).also { it.load() }
    }

    override fun onResume() {
        super.onResume()
        // The primary page is reported only when it loads. Other pages are also reported each time
        // they resume with a loaded file.
        if (!isPrimary) {
            loadedItem?.let { mediaViewerEvents.mediaScreenShown(it) }
        }
    }

    override fun onDestroyView() {
        // Cancelled first, so the helper starts no further callbacks once the container is gone.
        loadingHelper?.cancel()
        loadingHelper = null
        mediaViewRenderer.release()
        container = null
        super.onDestroyView()
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // No menu items before a load succeeds. onLoaded invalidates the menu so it is rebuilt
        // with them.
        if (loadedItem == null) return
        menu.add(Menu.NONE, R.id.mediaViewerShare, Menu.NONE, R.string.media_viewer_share)
        menu.add(Menu.NONE, R.id.mediaViewerDownloadFile, Menu.NONE, R.string.media_viewer_download)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns false when nothing is loaded, so the selection is left for other handlers.
        val mediaViewerItem = loadedItem ?: return false
        return when (item.itemId) {
            R.id.mediaViewerShare -> {
                mediaViewerEvents.shareButtonClicked(mediaViewerItem)
                fileSharer.share(mediaViewerItem)
                true
            }
            R.id.mediaViewerDownloadFile -> {
                mediaViewerEvents.downloadButtonClicked(mediaViewerItem)
                fileDownloader.download(mediaViewerItem)
                true
            }
            else -> false
        }
    }

    /**
     * Whether this page's file is shown.
     */
    fun isCurrentItemLoaded(): Boolean = loadedItem != null

    private inner class PageLoadingListener : LoadingHelper.LoadingListener {
        override fun onLoading() {
            // Cleared so that the menu and actions stay off during a reload.
            loadedItem = null
            container?.let { mediaViewRenderer.renderLoading(it) }
        }

        override fun onLoaded(mediaViewerItem: MediaViewerItem) {
            val page = container ?: return
            loadedItem = mediaViewerItem
            // Reported now for the primary page, or for a page that is already resumed; other
            // pages report from onResume.
            if (isPrimary || isResumed) {
                mediaViewerEvents.mediaScreenShown(mediaViewerItem)
            }
            // Rebuilds the menu so that share and download appear.
            activity?.invalidateOptionsMenu()
            // A rendering error takes the same path as a load failure and shows the error with
            // retry.
            mediaViewRenderer.render(page, mediaViewerItem) { error -> onFailed(error) }
        }

        override fun onFailed(throwable: Throwable) {
            val page = container ?: return
            loadedItem = null
            // Retry goes through reload, which fetches the descriptions again when this page's
            // description failed.
            mediaViewRenderer.renderError(page, throwable) { loadingHelper?.reload() }
        }
    }

    companion object {
        private const val POSITION = "position"
        private const val IS_PRIMARY = "isPrimary"

        /**
         * The only place the position and primary flag are put into the arguments that the page
         * reads.
         */
        @JvmStatic
        fun newInstance(position: Int, isPrimary: Boolean): MediaViewerFragment =
            MediaViewerFragment().apply { arguments = bundleOf(POSITION to position, IS_PRIMARY to isPrimary) }
    }
}
