/*
 * Wraps one card view so the adapter can point it at either kind of controller. Every bind first
 * cancels whichever controller held the card before, so at most one controller draws into the card
 * at a time, and cancel empties both slots.
 */
package com.atlassian.mobilekit.module.mediaservices.embed.recyclerview

import androidx.recyclerview.widget.RecyclerView
import com.atlassian.mobilekit.module.mediaservices.embed.controller.MediaItemCardController
import com.atlassian.mobilekit.module.mediaservices.embed.controller.MediaTempItemCardController
import com.atlassian.mobilekit.module.mediaservices.embed.view.MediaCardVertical

/**
 * Holds one filmstrip card and the controller drawing into it: an existing item's or an upload's.
 */
class MediaItemViewHolder(val card: MediaCardVertical) : RecyclerView.ViewHolder(card) {
    /**
     * After a bind, at most one of these two fields is non-null. After cancel, both are null.
     */
    private var itemController: MediaItemCardController? = null
    private var uploadController: MediaTempItemCardController? = null

    fun bind(controller: MediaItemCardController) {
        release()
        itemController = controller
        controller.load(card)
    }

    fun bind(controller: MediaTempItemCardController) {
        release()
        uploadController = controller
        controller.load(card)
    }

    /**
     * Stops whatever the card's controller is fetching, as the card goes out of use.
     */
    fun cancel() {
        itemController?.cancel()
        // An upload's controller gets removeView instead of cancel. The controller object itself
        // stays in the adapter's entry and can be bound again later.
        uploadController?.removeView()
        itemController = null
        uploadController = null
    }

    /**
     * The previous controller stops drawing into the card before another one takes it.
     */
    private fun release() {
        cancel()
    }
}
