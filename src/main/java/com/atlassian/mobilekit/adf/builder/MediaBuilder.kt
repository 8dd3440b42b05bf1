/*
 * Builds a MEDIAGROUP node whose children are media nodes created from the given identifiers.
 */
package com.atlassian.mobilekit.adf.builder

import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.editor.content.Type

class MediaBuilder<T : Builder<T>> : ContentBuilder<T, MediaBuilder<T>> {
    constructor(parent: T) : super(Type.MEDIAGROUP, parent)

    fun media(type: String, id: String, collection: String, occurrenceKey: String): MediaBuilder<T> {
        return content(Content.media(type, id, collection, occurrenceKey))
    }
}
