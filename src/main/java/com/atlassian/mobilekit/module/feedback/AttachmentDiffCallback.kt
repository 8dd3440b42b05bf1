/*
 * DiffUtil callback for lists of MediaUri: items match by their uri, and a matched item is redrawn
 * only when equals on the whole MediaUri is false.
 */
package com.atlassian.mobilekit.module.feedback

import androidx.recyclerview.widget.DiffUtil
import com.atlassian.mobilekit.module.mediaservices.picker.MediaUri

/**
 * Compares attachments for the attachment list: the same URI is the same item, and it is unchanged
 * when all its details (name, size, type) are equal too.
 */
internal val diffCallback = object : DiffUtil.ItemCallback<MediaUri>() {
    override fun areItemsTheSame(oldItem: MediaUri, newItem: MediaUri): Boolean = oldItem.uri == newItem.uri

    override fun areContentsTheSame(oldItem: MediaUri, newItem: MediaUri): Boolean = oldItem == newItem
}
