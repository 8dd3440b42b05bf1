/*
 * Binds a media node into a media card. It builds a MediaRecyclerViewController from the three
 * services and the renderer's filmstrip listener, passes it one MediaItemConfiguration per child
 * node, and shows the filmstrip in the card's recycler view. A link mark's href becomes the
 * controller's URL link. For MEDIASINGLE nodes, a second child, if present, is rendered as caption
 * text.
 */
package com.atlassian.mobilekit.renderer.nativerenderer

import android.widget.LinearLayout

import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.editor.content.MarkType
import com.atlassian.mobilekit.module.editor.content.Type
import com.atlassian.mobilekit.module.mediaservices.apiclient.MediaServicesConfiguration
import com.atlassian.mobilekit.module.mediaservices.apiclient.image.ImageService
import com.atlassian.mobilekit.module.mediaservices.apiclient.items.MetadataService
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaItemConfiguration
import com.atlassian.mobilekit.module.mediaservices.embed.controller.MediaRecyclerViewController

internal class MediaGroupBinder(
    private val contentProcessor: ContentProcessor,
    private val mediaServicesConfiguration: MediaServicesConfiguration,
    private val imageService: ImageService,
    private val metadataService: MetadataService
) : ContentProcessor.Binder<LinearLayout, Content> {

    override fun getViewType(): Int = R.layout.media_card

    override fun bind(model: Content, view: LinearLayout, renderer: Renderer) {
        // Only the first LINK mark is used; a missing or non-String href means no link is set.
        val part = model.marks?.firstOrNull { it.type == MarkType.LINK }
        val titleUrl: String? = part?.attrs?.get("href") as? String
        val controller = MediaRecyclerViewController(mediaServicesConfiguration, imageService, metadataService).withFilmstripItemListener(renderer.filmstripItemListener)
        titleUrl?.let { controller.withUrlLink(it) }
        controller.addMediaItemConfigurations(getAdaptedItems(model))
        controller.showFilmstrip(view.findViewById(R.id.mediaRecyclerView), false)
        // The caption view is prepared by the controller before its text is bound from the second
        // child.
        if (model.type == Type.MEDIASINGLE) {
            model.content
                ?.takeIf { it.size > 1 }
                ?.get(1)?.let { content ->
                    controller.showCaption(view.findViewById(R.id.captionView))
                    contentProcessor.bindText(content, view.findViewById(R.id.captionView), renderer)
                }
        }
    }

    private fun getAdaptedItems(mediaGroup: Content?): List<MediaItemConfiguration> {
        // A null group or null child list gives an empty list.
        return mediaGroup?.content?.map { MediaItemConfiguration(it) }
            ?: listOf()
    }
}
