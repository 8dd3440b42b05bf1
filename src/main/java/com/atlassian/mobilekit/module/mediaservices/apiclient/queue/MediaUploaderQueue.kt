/*
 * Keeps an uploader's items in five collections: every item in the order it was added, a FIFO of
 * items still waiting, the finished items, the failed items, and the files made by finalizing.
 * Every method is synchronized on the queue, and every getter returns a copy, so callers never see
 * a list change under them. An item's order is handed out from a counter when the item is first
 * added, and it keeps that order through retries.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.queue

import androidx.core.util.Pair
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaCollection
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaFile
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaUploadItem
import com.atlassian.mobilekit.module.mediaservices.apiclient.util.MediaItemUtils
import com.atlassian.mobilekit.module.mediaservices.apiclient.util.MediaTempItemUtils

/**
 * The items of an uploader: all of them in the order they were added, the ones waiting to be
 * uploaded, and those that finished (with the file made from them, if any) or failed. Queueing an
 * item that failed again retries it in its old place.
 */
class MediaUploaderQueue {
    private val allItems = mutableListOf<MediaUploadItem>()
    private val pending = ArrayDeque<MediaUploadItem>()
    /**
     * Kept in finishing order; getFinishedItems sorts a copy only when asked.
     */
    private val finishedItems = mutableListOf<MediaUploadItem>()
    private val failedItems = mutableListOf<MediaUploadItem>()
    private val finalizedItems = mutableListOf<Pair<MediaFile, MediaCollection>>()
    /**
     * The next value for MediaUploadItem.order; only reset() sets it back to zero.
     */
    private var nextOrder = 0

    @Synchronized
    fun reset() {
        allItems.clear()
        pending.clear()
        finishedItems.clear()
        failedItems.clear()
        finalizedItems.clear()
        nextOrder = 0
    }

    @Synchronized
    fun getAllItems(): List<MediaUploadItem> = allItems.toList()

    /**
     * @param sortArray in the order the items were added
     */
    @JvmOverloads
    @Synchronized
    fun getFinishedItems(sortArray: Boolean = true): List<MediaUploadItem> =
        finishedItems.toMutableList().also { if (sortArray) MediaTempItemUtils.sortArray(it) }

    @Synchronized
    fun getFailedItems(): List<MediaUploadItem> = failedItems.toList()

    /**
     * @param sortArray in the order their items were added
     */
    @JvmOverloads
    @Synchronized
    fun getFinalizedItems(sortArray: Boolean = true): List<Pair<MediaFile, MediaCollection>> =
        finalizedItems.toMutableList().also { if (sortArray) MediaItemUtils.sortMediaFilePairArray(it) }

    @Synchronized
    fun removeFromQueues(mediaUploadItem: MediaUploadItem) {
        allItems.remove(mediaUploadItem)
        pending.remove(mediaUploadItem)
        finishedItems.remove(mediaUploadItem)
        failedItems.remove(mediaUploadItem)
    }

    /**
     * Queues the items for upload; [doFinalize] says whether files are made from them.
     */
    @Synchronized
    fun addToUploadQueue(mediaUploadItems: List<MediaUploadItem>, doFinalize: Boolean) {
        // Example: A is added with order 0 and B with order 1. A fails and is queued again, so A
        // leaves the failed list, keeps order 0 and goes to the back of the pending queue.
        // Membership checks use the items' key equality, so an item is never pending twice.
        mediaUploadItems.forEach { item ->
            item.setShouldFinalize(doFinalize)
            failedItems.remove(item)
            finishedItems.remove(item)
            if (!allItems.contains(item)) {
                item.order = nextOrder++
                allItems.add(item)
            }
            if (!pending.contains(item)) {
                pending.addLast(item)
            }
        }
    }

    /**
     * Returns null once nothing is waiting; each item is taken off the queue, so each is handed
     * out only once.
     */
    @Synchronized
    fun getNextFileFromUploadQueue(): MediaUploadItem? = pending.removeFirstOrNull()

    /**
     * @param mediaFilePair the file made from the item, if it was finalized
     */
    @Synchronized
    fun addFinishedItem(mediaUploadItem: MediaUploadItem, mediaFilePair: Pair<MediaFile, MediaCollection>?) {
        // An item removed in the meantime, for example by a cancel, is ignored, so it cannot come
        // back as finished.
        if (!allItems.contains(mediaUploadItem)) return
        failedItems.remove(mediaUploadItem)
        if (!finishedItems.contains(mediaUploadItem)) {
            finishedItems.add(mediaUploadItem)
        }
        // The file takes its item's order, so the finalized list sorts in the same order as the
        // items.
        mediaFilePair?.first?.let { mediaFile ->
            mediaFile.order = mediaUploadItem.order
            finalizedItems.add(mediaFilePair)
        }
    }

    @Synchronized
    fun addFailedItem(mediaUploadItem: MediaUploadItem) {
        // Uses the same guard as finished items, and no item is listed as failed twice.
        if (allItems.contains(mediaUploadItem) && !failedItems.contains(mediaUploadItem)) {
            failedItems.add(mediaUploadItem)
        }
    }
}
