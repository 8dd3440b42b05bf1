/*
 * Shows the picked attachments as a RecyclerView list, one thumbnail per MediaUri, through a
 * ListAdapter that diffs each submitted list against the previous one. Each ViewHolder loads its
 * image and sends taps on the whole item and on its remove button to the ItemClickListener given
 * to the adapter.
 */
package com.atlassian.mobilekit.module.feedback

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.atlassian.mobilekit.datakit.imageloader.ImageModel
import com.atlassian.mobilekit.datakit.imageloader.StringSignature
import com.atlassian.mobilekit.datakit.imageloader.load
import com.atlassian.mobilekit.module.feedback.databinding.MkFbFeedbackItemAttachmentBinding
import com.atlassian.mobilekit.module.mediaservices.picker.MediaUri

internal class AttachmentAdapter(private val listener: ItemClickListener) :
    ListAdapter<MediaUri, AttachmentAdapter.ViewHolder>(diffCallback) {

    class ViewHolder(
        private val binding: MkFbFeedbackItemAttachmentBinding, private val listener: ItemClickListener
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Listeners are set again on every bind, so a recycled holder always reports the item it
         * currently shows.
         */
        fun bindTo(data: MediaUri) {
            with(binding) {
                attachmentImage.load(
                    ImageModel.URI(data.uri),
                    signature = data.stringSignature()
                )
                removeImage.setOnClickListener {
                    listener.onRemoveClicked(data)
                }
                itemView.setOnClickListener { listener.onItemClicked(data) }
            }
        }

        /**
         * The cache signature joins the URI text and the file size, so the same URI with a
         * different size is loaded fresh instead of from cache.
         */
        private fun MediaUri.stringSignature() = StringSignature(uri.toString() + size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        MkFbFeedbackItemAttachmentBinding.inflate(LayoutInflater.from(parent.context)),
        listener
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindTo(getItem(position))
    }
}
