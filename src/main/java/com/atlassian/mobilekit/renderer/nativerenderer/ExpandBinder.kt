/*
 * Binds an expand node to an ExpandView by passing the node's title attribute and its child nodes
 * to setUp.
 */
package com.atlassian.mobilekit.renderer.nativerenderer

import com.atlassian.mobilekit.module.editor.content.Content

/**
 * Binds expand view object to model
 */
internal class ExpandBinder : ContentProcessor.Binder<ExpandView, Content> {

    override fun getViewType(): Int = R.layout.bind_expand_view

    override fun bind(model: Content, view: ExpandView, renderer: Renderer) {
        view.setUp(model.attrs?.get("title").toString(), model.content)
    }
}
