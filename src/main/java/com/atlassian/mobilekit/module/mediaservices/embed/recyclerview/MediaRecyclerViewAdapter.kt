/*
 * Keeps an ordered list of entries and binds them to recycled cards. Each entry is either an
 * existing item, paired with its collection and an optional card controller, or an upload with its
 * controller. Each controller is built once, when its entry is added, so a card scrolled back into
 * view gets the same controller again. Upload start, progress, finish and error calls find the
 * entry by its upload item and forward to that controller. Whether new entries go at the start or
 * the end is asked of the attached MediaRecyclerView, which is why attach state is tracked.
 */
package com.atlassian.mobilekit.module.mediaservices.embed.recyclerview

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.atlassian.mobilekit.module.mediaservices.apiclient.MediaServicesConfiguration
import com.atlassian.mobilekit.module.mediaservices.apiclient.image.ImageService
import com.atlassian.mobilekit.module.mediaservices.apiclient.items.MetadataService
import com.atlassian.mobilekit.module.mediaservices.apiclient.loaders.MediaUploader
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaCollection
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaFile
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaItem
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaItemConfiguration
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaStatus
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaUploadItem
import com.atlassian.mobilekit.module.mediaservices.embed.controller.MediaItemCardController
import com.atlassian.mobilekit.module.mediaservices.embed.controller.MediaTempItemCardController
import com.atlassian.mobilekit.module.mediaservices.embed.model.MediaAction
import com.atlassian.mobilekit.module.mediaservices.embed.view.MediaCardVertical
import com.atlassian.mobilekit.module.mediaservices.embed.view.MediaRecyclerView

/**
 * The cards of a filmstrip: existing items (with the collection each is read through) and
 * uploads, each drawn by its own card controller. Card actions go to
 * [onMediaRecyclerViewCardActionListener]; opening an existing item hands over all existing items
 * and the position of the one opened.
 */
class MediaRecyclerViewAdapter(
    private val mediaServicesConfiguration: MediaServicesConfiguration,
    private val context: Context,
    private val imageService: ImageService,
    private val metadataService: MetadataService,
    private val dimensions: MediaRecyclerView.Dimensions
) : RecyclerView.Adapter<MediaItemViewHolder>() {

    interface OnMediaRecyclerViewCardActionListener {
        /**
         * Receives configurations for existing items only, never uploads; position indexes into
         * that list.
         */
        fun openFile(mediaItemConfigurations: List<MediaItemConfiguration>?, position: Int)

        fun onAction(mediaAction: MediaAction, mediaFile: MediaFile, mediaCollection: MediaCollection?)

        fun onAction(mediaAction: MediaAction, mediaUploadItem: MediaUploadItem)
    }

    /**
     * Existing has a null controller when the item is not a MediaFile; such a card is bound with
     * no controller.
     */
    private sealed class Entry {
        class Existing(val mediaItem: MediaItem, val mediaCollection: MediaCollection?, val controller: MediaItemCardController?) : Entry()
        class Upload(val mediaUploadItem: MediaUploadItem, val controller: MediaTempItemCardController) : Entry()
    }

    /**
     * The order here is display order. addEntry may put new entries at either end, but
     * replaceMediaItems always puts every existing item before all uploads.
     */
    private val entries = mutableListOf<Entry>()
    /**
     * Set only while attached; addEntry reads it to learn which end new entries go to.
     */
    private var recyclerView: RecyclerView? = null
    private var linkUrl: String? = null
    private var existingItemRemovalEnabled = false

    var onMediaRecyclerViewCardActionListener: OnMediaRecyclerViewCardActionListener? = null

    /**
     * All cards are rebound only on a real change. Controllers read the current value through
     * controllerConfiguration rather than a copy.
     */
    var editModeEnabled: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    /**
     * One configuration is shared by every existing-item controller. Its methods read the
     * adapter's fields when called, so changing edit mode or removal needs only a rebind, not new
     * controllers.
     */
    private val controllerConfiguration = object : MediaItemCardController.MediaItemCardControllerConfiguration {
        override fun resolveMediaItems() = true
        override fun editModeEnabled() = this@MediaRecyclerViewAdapter.editModeEnabled
        override fun existingItemRemovalEnabled() = this@MediaRecyclerViewAdapter.existingItemRemovalEnabled
    }

    fun setLinkUrl(url: String) {
        linkUrl = url
        // Entries already built get the link here; entries built later get it in existingEntry.
        // Items that are not files are skipped.
        entries.filterIsInstance<Entry.Existing>().forEach { (it.mediaItem as? MediaFile)?.link = url }
        notifyDataSetChanged()
    }

    fun setExistingItemRemovalEnabled(existingItemRemovalEnabled: Boolean) {
        this.existingItemRemovalEnabled = existingItemRemovalEnabled
        notifyDataSetChanged()
    }

    /**
     * Whether the adapter shows exactly these existing items and uploads.
     */
    fun containsItems(mediaItems: List<Pair<MediaItem, MediaCollection?>>, mediaTempItems: List<MediaUploadItem>): Boolean {
        // Existing items are compared in order, collections included. Uploads are compared as
        // sets, so order and duplicates do not matter: held uploads [a, b] match an argument of
        // [b, a, a].
        val existing = entries.filterIsInstance<Entry.Existing>().map { it.mediaItem to it.mediaCollection }
        val uploads = entries.filterIsInstance<Entry.Upload>().map { it.mediaUploadItem }
        return existing == mediaItems && uploads.toSet() == mediaTempItems.toSet()
    }

    fun addItems(mediaItems: List<Pair<MediaItem, MediaCollection?>>, mediaTempItems: List<MediaUploadItem>) {
        // Each item goes through addEntry one at a time, so when adding at the start a batch ends
        // up reversed. For example, adding [x, y] to an empty adapter gives [y, x]. Existing items
        // are not checked for duplicates; uploads are.
        mediaItems.forEach { (item, collection) -> addEntry(existingEntry(item, collection)) }
        mediaTempItems.forEach { addUpload(it) }
        notifyDataSetChanged()
    }

    fun replaceMediaItems(mediaItems: List<Pair<MediaItem, MediaCollection?>>, notify: Boolean) {
        // The uploads keep their order, and all new existing items go in front of them, whatever
        // the add direction. Old existing controllers are not cancelled here; a holder cancels its
        // old controller on its next bind.
        entries.removeAll { it is Entry.Existing }
        val existing = mediaItems.map { (item, collection) -> existingEntry(item, collection) }
        entries.addAll(0, existing)
        // With notify false, the cards keep showing the old entries until the caller notifies.
        if (notify) notifyDataSetChanged()
    }

    fun addMediaTempItems(mediaUploadItems: List<MediaUploadItem>, notify: Boolean) {
        // addUpload skips an upload already held, so a repeated call does not duplicate its card.
        mediaUploadItems.forEach { addUpload(it) }
        if (notify) notifyDataSetChanged()
    }

    fun removeMediaItem(mediaItem: MediaItem, mediaCollection: MediaCollection?) {
        // Both the item and the collection must match, so the same item under another collection
        // stays.
        val index = entries.indexOfFirst {
            it is Entry.Existing && it.mediaItem == mediaItem && it.mediaCollection == mediaCollection
        }
        if (index >= 0) {
            entries.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun removeMediaTempItem(mediaUploadItem: MediaUploadItem) {
        val index = uploadIndex(mediaUploadItem)
        if (index >= 0) {
            (entries.removeAt(index) as Entry.Upload).controller.removeView()
            notifyItemRemoved(index)
        }
    }

    fun uploadStart(mediaUploadItem: MediaUploadItem) {
        // If the adapter does not hold the upload, uploadController gives null and the call does
        // nothing; the same holds for the three calls below.
        uploadController(mediaUploadItem)?.hideError()
    }

    fun updateProgress(mediaUploadItem: MediaUploadItem, uploaderProgress: MediaUploader.UploaderProgress) {
        uploadController(mediaUploadItem)?.updateUploadProgress(uploaderProgress)
    }

    fun uploadFinished(mediaUploadItem: MediaUploadItem) {
        // Finishing is sent as a SUCCEEDED status; UploadCardItemViewModel.getProgressPercentage
        // gives 100 for that status.
        uploadController(mediaUploadItem)?.updateUploadProgress(MediaUploader.UploaderProgress(MediaStatus.SUCCEEDED))
    }

    fun uploadError(mediaUploadItem: MediaUploadItem) {
        uploadController(mediaUploadItem)?.showError()
    }

    fun clearItems(notify: Boolean) {
        // Upload controllers are detached before the list is emptied. Existing-item controllers
        // are left for the holders to cancel on their next bind.
        entries.filterIsInstance<Entry.Upload>().forEach { it.controller.removeView() }
        entries.clear()
        if (notify) notifyDataSetChanged()
    }

    override fun getItemCount(): Int = entries.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaItemViewHolder {
        // Every card has the same fixed size, taken from the strip's dimensions. viewType is
        // ignored because all entries use one card class.
        val card = MediaCardVertical(context, dimensions.cardSize)
        card.layoutParams = RecyclerView.LayoutParams(dimensions.cardSize.width, dimensions.cardSize.height)
        return MediaItemViewHolder(card)
    }

    override fun onBindViewHolder(holder: MediaItemViewHolder, position: Int) {
        // For an existing item with no controller, the holder only drops the controller it held
        // before.
        when (val entry = entries[position]) {
            is Entry.Existing -> entry.controller?.let { holder.bind(it) } ?: holder.cancel()
            is Entry.Upload -> holder.bind(entry.controller)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept so that addEntry can ask the strip which end new items go to.
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    private fun existingEntry(mediaItem: MediaItem, mediaCollection: MediaCollection?): Entry.Existing {
        // Only MediaFile items get a controller. The current link, if one is set, is put on the
        // file before the controller is built.
        val controller = (mediaItem as? MediaFile)?.let { mediaFile ->
            linkUrl?.let { mediaFile.link = it }
            MediaItemCardController(mediaServicesConfiguration, imageService, metadataService, mediaFile, mediaCollection)
                .withMediaItemCardControllerConfiguration(controllerConfiguration)
                .withOnMediaItemCardActionListener { mediaAction, item, collection -> onExistingItemAction(mediaAction, item, collection) }
        }
        return Entry.Existing(mediaItem, mediaCollection, controller)
    }

    private fun onExistingItemAction(mediaAction: MediaAction, mediaFile: MediaFile, mediaCollection: MediaCollection?) {
        // With no listener set, card actions are dropped.
        val listener = onMediaRecyclerViewCardActionListener ?: return
        if (mediaAction == MediaAction.OPEN) {
            // The position counts existing items only and skips uploads. With entries [upload, A,
            // B], opening B sends [A, B] with position 1. If the item is no longer held, position
            // 0 is sent.
            val existing = entries.filterIsInstance<Entry.Existing>()
            val configurations = existing.map { MediaItemConfiguration(it.mediaItem, it.mediaCollection) }
            val position = existing.indexOfFirst { it.mediaItem == mediaFile && it.mediaCollection == mediaCollection }
            listener.openFile(configurations, position.coerceAtLeast(0))
        } else {
            listener.onAction(mediaAction, mediaFile, mediaCollection)
        }
    }

    private fun addUpload(mediaUploadItem: MediaUploadItem) {
        // An upload already held is ignored, keeping one card per upload.
        if (uploadIndex(mediaUploadItem) >= 0) return
        val controller = MediaTempItemCardController(mediaUploadItem).apply {
            // The listener is looked up when an action happens, so a listener set after the card
            // was built still gets its actions.
            setOnMediaTempItemCardActionListener { mediaAction, item ->
                onMediaRecyclerViewCardActionListener?.onAction(mediaAction, item)
            }
        }
        addEntry(Entry.Upload(mediaUploadItem, controller))
    }

    private fun addEntry(entry: Entry) {
        // New items go at the end when the adapter is not attached or its list is a plain
        // RecyclerView.
        val addToEnd = (recyclerView as? MediaRecyclerView)?.isFilmstripAddToEnd() ?: true
        if (addToEnd) entries.add(entry) else entries.add(0, entry)
    }

    /**
     * Gives -1 when the upload is not held.
     */
    private fun uploadIndex(mediaUploadItem: MediaUploadItem) =
        entries.indexOfFirst { it is Entry.Upload && it.mediaUploadItem == mediaUploadItem }

    /**
     * getOrNull turns the -1 for a missing upload into null.
     */
    private fun uploadController(mediaUploadItem: MediaUploadItem): MediaTempItemCardController? =
        (entries.getOrNull(uploadIndex(mediaUploadItem)) as? Entry.Upload)?.controller
}
