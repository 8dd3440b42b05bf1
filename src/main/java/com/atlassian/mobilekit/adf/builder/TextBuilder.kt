/*
 * Builds a single TEXT node with marks, for example withMark(type) for a flag mark or
 * withMark(type, attr, value) for an attributed one.
 */
package com.atlassian.mobilekit.adf.builder

import com.atlassian.mobilekit.module.editor.content.MarkType
import com.atlassian.mobilekit.module.editor.content.Type

class TextBuilder<T : Builder<T>> : ContentBuilder<T, TextBuilder<T>> {
    constructor(parent: T) : super(Type.TEXT, parent)

    fun withMark(mark: MarkType): TextBuilder<T> {
        return mark(mark)
    }

    fun withMark(mark: MarkType, attr: String, value: Any): TextBuilder<T> {
        return mark(mark, attr, value)
    }
}
