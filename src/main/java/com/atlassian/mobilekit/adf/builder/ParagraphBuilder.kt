/*
 * Builds a paragraph-like node, PARAGRAPH by default or a caller-chosen Type such as a decision or
 * task item, from plain text children.
 */
package com.atlassian.mobilekit.adf.builder

import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.editor.content.Type

open class ParagraphBuilder<T : Builder<T>> : ContentBuilder<T, ParagraphBuilder<T>> {
    constructor(parent: T) : super(Type.PARAGRAPH, parent)
    constructor(type: Type, parent: T) : super(type, parent)

    /**
     * Adds a plain text node to the paragraph.
     */
    fun appendText(text: String?): ParagraphBuilder<T> {
        // Each call adds a separate text child, so calling it twice yields two text nodes.
        return content(Content.plainText(text))
    }
}
