/*
 * Feeds a filmstrip of media cards from two sources: existing items kept in a local list of
 * item/collection pairs, and uploads owned by an attached MediaUploader. The controller registers
 * itself as the uploader's internal listener and passes upload events (added, start, progress,
 * finish, error, removal, reset) on to the adapter. It keeps a combined item count and tells its
 * own Listener when items are attached, run out or finish. Settings such as edit mode, link URL
 * and removal permission are stored in fields so they can be applied again when the adapter is
 * built later in showFilmstrip; setters also push them to an adapter that already exists. Card
 * taps and actions come back through the inner CardClickListener, which opens files, retries,
 * cancels or removes items.
 */
package com.atlassian.mobilekit.module.mediaservices.embed.controller

import android.view.View
import android.widget.TextView
import com.atlassian.mobilekit.module.mediaservices.apiclient.MediaServicesConfiguration
import com.atlassian.mobilekit.module.mediaservices.apiclient.image.ImageService
import com.atlassian.mobilekit.module.mediaservices.apiclient.image.MediaServicesImageService
import com.atlassian.mobilekit.module.mediaservices.apiclient.items.MediaServicesMetadataService
import com.atlassian.mobilekit.module.mediaservices.apiclient.items.MetadataService
import com.atlassian.mobilekit.module.mediaservices.apiclient.loaders.MediaUploader
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaCollection
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaData
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaFile
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaItem
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaItemConfiguration
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaUploadItem
import com.atlassian.mobilekit.module.mediaservices.apiclient.util.MediaTempItemUtils
import com.atlassian.mobilekit.module.mediaservices.common.api.toFileLocator
import com.atlassian.mobilekit.module.mediaservices.common.model.MediaServicesError
import com.atlassian.mobilekit.module.mediaservices.embed.listener.FilmstripItemListener
import com.atlassian.mobilekit.module.mediaservices.embed.model.MediaAction
import com.atlassian.mobilekit.module.mediaservices.embed.recyclerview.MediaItemViewHolder
import com.atlassian.mobilekit.module.mediaservices.embed.recyclerview.MediaRecyclerViewAdapter
import com.atlassian.mobilekit.module.mediaservices.embed.view.MediaRecyclerView

@Suppress("TooManyFunctions")
class MediaRecyclerViewController internal constructor(
    private val mediaServicesConfiguration: MediaServicesConfiguration,
    private val imageService: ImageService,
    private val metadataService: MetadataService
) : MediaUploader.InternalListener {

    /**
     * Host callbacks about the filmstrip's contents; onItemsAttached can fire several times, from
     * addMediaUploader, setMediaItems, show and each batch of added uploads.
     */
    interface Listener {
        fun onItemsAttached()

        fun onItemsEmpty()

        fun onFinished()
    }

    private var listener: Listener? = null
    private var mediaUploader: MediaUploader? = null
    private var linkUrl: String? = null

    /**
     * Existing items shown next to uploads; setMediaItems replaces the whole list and
     * removeExisting shrinks it.
     */
    private var mediaItems: MutableList<Pair<MediaItem, MediaCollection?>> = mutableListOf()

    /**
     * Last reported combined count; it starts at -1 so the first updateItemCount always differs,
     * fires the count listener and, if the first count is zero, fires onItemsEmpty.
     */
    private var currentItemCount = -1
    private var onItemCountChangeListener: ((itemCount: Int) -> Unit)? = null
    private var onItemRemovedListener: ((mediaItemConfig: MediaItemConfiguration) -> Unit)? = null
    private var onMediaItemRemovedListener: (() -> Unit)? = null
    /**
     * Set only in createOrUpdateAdapter or when show adopts the view's adapter; until then,
     * setters and upload callbacks leave it untouched.
     */
    var mediaRecyclerViewAdapter: MediaRecyclerViewAdapter? = null
        private set
    private var filmstripAddToEnd: Boolean = false
    private var existingItemRemovalEnabled: Boolean = false

    private var filmstripItemListener: FilmstripItemListener? = null
    private var editMode = false

    private var mediaRecyclerView: MediaRecyclerView? = null

    /**
     * These three return empty lists without an uploader, so restoreItems and show need no null
     * checks.
     */
    private fun getItems(): List<MediaUploadItem> = mediaUploader?.items ?: emptyList()
    private fun getFinishedItems(): List<MediaUploadItem> = mediaUploader?.finishedItems ?: emptyList()
    private fun getFailedItems(): List<MediaUploadItem> = mediaUploader?.failedItems ?: emptyList()

    /**
     * Reading this recomputes the count first, so it may invoke the count listener and
     * onItemsEmpty as a side effect.
     */
    val totalItemCount: Int get() {
        updateItemCount()
        return currentItemCount
    }

    constructor(mediaServicesConfiguration: MediaServicesConfiguration) : this(
        mediaServicesConfiguration,
        MediaServicesImageService(mediaServicesConfiguration),
        MediaServicesMetadataService(mediaServicesConfiguration)
    )

    /**
     * Becomes the uploader's internal listener; a later call replaces both the uploader and the
     * listener references. It then reports attachment, updates the count and asks the uploader to
     * check for finished or empty uploads.
     */
    fun addMediaUploader(mediaUploader: MediaUploader, listener: Listener?) {
        this@MediaRecyclerViewController.listener = listener
        this@MediaRecyclerViewController.mediaUploader = mediaUploader.apply {
            setMediaUploaderInternalListener(this@MediaRecyclerViewController)
        }

        // Only the uploader's items are checked here; existing items in mediaItems do not count.
        if (mediaUploader.items.isNotEmpty()) {
            listener?.onItemsAttached()
        }

        updateItemCount()
        checkForFinishedOrEmptyItems()
    }

    /**
     * Stores a mutable copy so later removals leave the caller's list alone, while the adapter
     * gets the caller's list. Emptiness is not reported directly here; updateItemCount reports it
     * only if the count changes to zero.
     */
    fun setMediaItems(mediaItems: List<Pair<MediaItem, MediaCollection?>>) {
        this.mediaItems = mediaItems.toMutableList()
        updateItemCount()
        mediaRecyclerViewAdapter?.replaceMediaItems(mediaItems, true)
        if (mediaItems.isNotEmpty()) {
            listener?.onItemsAttached()
        }
    }

    /**
     * Replaces all existing items rather than appending; null entries are dropped, so [a, null, b]
     * shows two items.
     */
    fun addMediaItemConfigurations(mediaItemConfigurations: List<MediaItemConfiguration?>) {
        setMediaItems(
            mediaItemConfigurations.mapNotNull {
                it?.let { it.mediaItem to it.mediaCollection }
            }
        )
    }

    fun setFilmstripItemListener(filmstripItemListener: FilmstripItemListener?) {
        this.filmstripItemListener = filmstripItemListener
    }

    fun withFilmstripItemListener(filmstripItemListener: FilmstripItemListener?) =
        apply { setFilmstripItemListener(filmstripItemListener) }

    /**
     * Stored for showFilmstrip and passed at once to any view already shown; returns the
     * controller for chaining.
     */
    fun withFilmstripAddToEnd(addToEnd: Boolean) = apply {
        filmstripAddToEnd = addToEnd
        mediaRecyclerView?.setFilmstripAddToEnd(addToEnd)
    }

    fun withEditModeEnabled(editModeEnabled: Boolean) = apply {
        editMode = editModeEnabled
        mediaRecyclerViewAdapter?.editModeEnabled = editModeEnabled
    }

    fun withUrlLink(url: String) = apply {
        this.linkUrl = url
        mediaRecyclerViewAdapter?.setLinkUrl(url)
    }

    fun setOnMediaItemRemovedListener(onMediaItemRemovedListener: (() -> Unit)?) {
        this.onMediaItemRemovedListener = onMediaItemRemovedListener
    }

    fun setOnItemRemovedListener(onItemRemovedListener: ((mediaItemConfig: MediaItemConfiguration) -> Unit)?) {
        this.onItemRemovedListener = onItemRemovedListener
    }

    fun setExistingItemRemovalEnabled(existingItemRemovalEnabled: Boolean) {
        this.existingItemRemovalEnabled = existingItemRemovalEnabled
        mediaRecyclerViewAdapter?.setExistingItemRemovalEnabled(existingItemRemovalEnabled)
    }

    fun setOnItemCountChangeListener(onItemCountChangeListener: (itemCount: Int) -> Unit) {
        this.onItemCountChangeListener = onItemCountChangeListener
    }

    /**
     * Count is existing items plus uploader items: 2 existing and 3 uploads give 5. Listeners fire
     * only on a change, so a drop from 1 to 0 fires onItemsEmpty, but staying at 0 does not.
     */
    private fun updateItemCount() {
        val newItemCount = mediaItems.size + (mediaUploader?.items?.size ?: 0)
        if (newItemCount != currentItemCount) {
            currentItemCount = newItemCount
            onItemCountChangeListener?.invoke(currentItemCount)
            if (currentItemCount == 0) {
                listener?.onItemsEmpty()
            }
        }
    }

    private fun cancelUpload(mediaUploadItem: MediaUploadItem) = mediaUploader?.cancelUpload(mediaUploadItem)

    /**
     * RETRY passes the item's own shouldFinalize(), which picks uploadAndFinalize or plain upload.
     */
    private fun retryOrUpload(mediaUploadItem: MediaUploadItem, finalize: Boolean) {
        if (finalize) {
            mediaUploader?.uploadAndFinalize(mediaUploadItem)
        } else {
            mediaUploader?.upload(mediaUploadItem)
        }
    }

    /**
     * A null list clears existing items; a pair whose first element is null throws
     * NullPointerException through !!.
     */
    fun replaceMediaItems(items: List<androidx.core.util.Pair<MediaItem, MediaCollection>>?) {
        setMediaItems(
            items?.map { item ->
                item.first!! to item.second
            }.orEmpty()
        )
    }

    /**
     * Does nothing for a null view; add-to-end and padding settings go on the view before show
     * attaches an adapter.
     */
    fun showFilmstrip(
        mediaRecyclerView: MediaRecyclerView?,
        filmstripPaddingOnFirstAndLastItem: Boolean
    ) {
        mediaRecyclerView?.let {
            it.setFilmstripAddToEnd(filmstripAddToEnd)
            it.setFilmstripPaddingOnFirstAndListItemEnabled(filmstripPaddingOnFirstAndLastItem)
            show(it)
        }
    }

    /**
     * Only makes the caption visible; its text is not set here.
     */
    fun showCaption(captionView: TextView) {
        captionView.visibility = View.VISIBLE
    }

    fun clearExistingItems() {
        setMediaItems(emptyList())
    }

    /**
     * Existing items first, then the uploader's finalized items: 1 existing and 2 finalized give 3
     * configurations in that order. A finalized pair with a null first element throws.
     */
    val existingAndFinalizedItems: List<MediaItemConfiguration> get() {
        val existing = mediaItems.map { (item, collection) ->
            MediaItemConfiguration(item, collection)
        }

        val finalized = mediaUploader?.finalizedItems?.map { pair ->
            MediaItemConfiguration(pair.first!!, pair.second)
        }.orEmpty()

        return existing + finalized
    }

    /**
     * Null when the view has no adapter or one of another type.
     */
    private fun getExistingAdapterFromView(mediaRecyclerView: MediaRecyclerView) =
        (mediaRecyclerView.adapter as? MediaRecyclerViewAdapter)

    /**
     * Reuses the controller's adapter if it has one, otherwise builds one from the view's context
     * and dimensions and installs the card listener. Either way the stored edit mode, removal flag
     * and link URL are applied again, so settings made before showing take effect.
     */
    private fun createOrUpdateAdapter(
        mediaRecyclerView: MediaRecyclerView,
        mediaItems: List<Pair<MediaItem, MediaCollection?>>,
        mediaTempItems: List<MediaUploadItem>
    ) {
        (mediaRecyclerViewAdapter ?: MediaRecyclerViewAdapter(
            mediaServicesConfiguration,
            mediaRecyclerView.context,
            imageService,
            metadataService,
            mediaRecyclerView.dimensions
        ).also {
            it.onMediaRecyclerViewCardActionListener = CardClickListener()
            mediaRecyclerViewAdapter = it
        }).apply {
            editModeEnabled = this@MediaRecyclerViewController.editMode
            setExistingItemRemovalEnabled(this@MediaRecyclerViewController.existingItemRemovalEnabled)
            this@MediaRecyclerViewController.linkUrl?.let { setLinkUrl(it) }
            // Guard keeps a reused adapter that already holds these items from getting them twice.
            if (!containsItems(mediaItems, mediaTempItems)) {
                addItems(mediaItems, mediaTempItems)
            }
            if (mediaItems.isNotEmpty() || mediaTempItems.isNotEmpty()) {
                this@MediaRecyclerViewController.listener?.onItemsAttached()
            }
            // Replays finished and failed upload states onto the cards before the adapter is
            // attached to the view.
            restoreItems()
            this@MediaRecyclerViewController.mediaRecyclerView = mediaRecyclerView
            mediaRecyclerView.adapter = this
            // Each recycled holder is cancelled; the cast assumes every holder in this view is a
            // MediaItemViewHolder.
            mediaRecyclerView.setRecyclerListener {
                (it as MediaItemViewHolder).cancel()
            }
        }
    }

    /**
     * Three cases: the view has no adapter of this type, so one is created or updated; the view's
     * adapter lacks the current items, likewise; otherwise that adapter is adopted, click handling
     * is rewired to this controller and states are restored.
     */
    private fun show(mediaRecyclerView: MediaRecyclerView?) {
        if (mediaRecyclerView == null) {
            return
        }
        var isNeedToCreateOrUpdate = false
        // Snapshot, so later removals from mediaItems do not change what is compared and passed to
        // the adapter.
        val mediaItems = mediaItems.toList()
        val mediaTempItems = getItems()
        val existingAdapter = getExistingAdapterFromView(mediaRecyclerView)
        when {
            existingAdapter == null -> isNeedToCreateOrUpdate = true
            !existingAdapter.containsItems(mediaItems, mediaTempItems) -> isNeedToCreateOrUpdate = true
            else -> {
                if (mediaItems.isNotEmpty() || mediaTempItems.isNotEmpty()) {
                    listener?.onItemsAttached();
                }
                mediaRecyclerViewAdapter = existingAdapter
                existingAdapter.onMediaRecyclerViewCardActionListener =
                    CardClickListener()
                restoreItems()
            }
        }

        if (isNeedToCreateOrUpdate) {
            createOrUpdateAdapter(
                mediaRecyclerView = mediaRecyclerView,
                mediaItems = mediaItems,
                mediaTempItems = mediaTempItems
            )
        }
    }

    private fun checkForFinishedOrEmptyItems() { mediaUploader?.checkForFinishedOrEmptyUploads() }

    /**
     * Without an uploader it returns before updating the count. Only FILE-type upload items get
     * their finished or error state replayed; other types are left as they are.
     */
    private fun restoreItems() {
        mediaUploader ?: return

        getFinishedItems().filter { MediaTempItemUtils.getMediaTempItemType(it) == MediaData.Type.FILE }
            .forEach {
                mediaRecyclerViewAdapter?.uploadFinished(it)
            }

        getFailedItems().filter { MediaTempItemUtils.getMediaTempItemType(it) == MediaData.Type.FILE }
            .forEach {
                mediaRecyclerViewAdapter?.uploadError(it)
            }

        updateItemCount()
        checkForFinishedOrEmptyItems()
    }

    /**
     * When reached through removeExisting, the item has already left mediaItems, so the count
     * reflects the removal before listeners run; the adapter card is removed last.
     */
    fun onExistingItemRemoved(mediaItem: MediaItem, mediaCollection: MediaCollection?) {
        updateItemCount()
        onItemRemovedListener?.invoke(MediaItemConfiguration(mediaItem, mediaCollection))
        invokeMediaItemRemovedListener()

        mediaRecyclerViewAdapter?.removeMediaItem(mediaItem, mediaCollection)
    }

    private fun invokeMediaItemRemovedListener() {
        onMediaItemRemovedListener?.invoke()
    }

    // InternalListener

    override fun onUploadItemsAdded(mediaUploadItems: List<MediaUploadItem>) {
        // The count is updated even without an adapter, but cards are added, and onItemsAttached
        // sent, only when an adapter exists.
        updateItemCount()
        if (mediaUploadItems.isNotEmpty()) {
            mediaRecyclerViewAdapter?.let {
                listener?.onItemsAttached()
                it.addMediaTempItems(mediaUploadItems, true)
            }
        }
    }

    /**
     * Also called directly by CardClickListener when an upload card is removed.
     */
    override fun onUploadItemRemoved(mediaUploadItem: MediaUploadItem) {
        updateItemCount()
        mediaRecyclerViewAdapter?.removeMediaTempItem(mediaUploadItem)
    }

    override fun onUploadStart(mediaUploadItem: MediaUploadItem) {
        mediaRecyclerViewAdapter?.uploadStart(mediaUploadItem)
    }

    override fun onUploadProgress(
        uploaderProgress: MediaUploader.UploaderProgress,
        mediaUploadItem: MediaUploadItem
    ) {
        mediaRecyclerViewAdapter?.updateProgress(mediaUploadItem, uploaderProgress)
    }

    override fun onUploadFinish(
        mediaUploadItem: MediaUploadItem,
        mediaFile: androidx.core.util.Pair<MediaFile, MediaCollection>?
    ) {
        mediaRecyclerViewAdapter?.uploadFinished(mediaUploadItem)
    }

    override fun onUploadError(
        mediaServicesError: MediaServicesError,
        uploaderProgress: MediaUploader.UploaderProgress?,
        mediaUploadItem: MediaUploadItem
    ) {
        mediaRecyclerViewAdapter?.uploadError(mediaUploadItem)
    }

    /**
     * The finished items and files are ignored; only the host is notified.
     */
    override fun onUploadsFinished(
        mediaUploadItems: List<MediaUploadItem>,
        mediaFiles: List<androidx.core.util.Pair<MediaFile, MediaCollection>>
    ) {
        listener?.onFinished()
    }

    override fun onUploadsEmpty() {
        listener?.onItemsEmpty()
    }

    /**
     * onItemsEmpty is sent here whatever the count, and updateItemCount may already have sent it
     * once if the count changed to zero.
     */
    override fun onUploadsReset() {
        updateItemCount()
        listener?.onItemsEmpty()
        mediaRecyclerViewAdapter?.clearItems(true)
    }

    /**
     * Inner class so card actions can reach the controller's private list, uploader and listeners.
     */
    @Suppress("NestedBlockDepth")
    private inner class CardClickListener : MediaRecyclerViewAdapter.OnMediaRecyclerViewCardActionListener {
        /**
         * Items become file locators; a null list opens an empty list, and nothing happens without
         * a filmstrip item listener.
         */
        override fun openFile(mediaItemConfigurations: List<MediaItemConfiguration>?, position: Int) {
            filmstripItemListener?.openFiles(mediaItemConfigurations?.map { it.toFileLocator() }.orEmpty(), position)
        }

        /**
         * Only REMOVE is handled for existing files; the MediaFile is passed on as a MediaItem.
         */
        override fun onAction(
            mediaAction: MediaAction,
            mediaFile: MediaFile,
            mediaCollection: MediaCollection?
        ) {
            when (mediaAction) {
                MediaAction.REMOVE -> removeExisting(mediaFile, mediaCollection)
                else -> Unit
            }
        }

        override fun onAction(
            mediaAction: MediaAction,
            mediaUploadItem: MediaUploadItem
        ) {
            when (mediaAction) {
                MediaAction.RETRY -> retryOrUpload(mediaUploadItem, mediaUploadItem.shouldFinalize())
                MediaAction.CANCEL -> cancelUpload(mediaUploadItem)
                // Cancels the upload, runs the same removal path as the uploader's callback, then
                // notifies the removal listener.
                MediaAction.REMOVE -> {
                    cancelUpload(mediaUploadItem)
                    onUploadItemRemoved(mediaUploadItem)
                    invokeMediaItemRemovedListener()
                }
                else -> {
                    // No action required
                }
            }
        }

        private fun removeExisting(mediaItem: MediaItem, mediaCollection: MediaCollection?) {
            // Removes the first pair equal to this item and collection; with no match the list
            // stays unchanged but the removal listeners still fire.
            mediaItems.remove(mediaItem to mediaCollection)
            onExistingItemRemoved(mediaItem, mediaCollection)
        }
    }

    /**
     * Clears only the host Listener; the uploader still holds this controller as its internal
     * listener.
     */
    fun clearListener() { listener = null }
}
