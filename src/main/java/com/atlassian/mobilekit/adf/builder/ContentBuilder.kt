/*
 * Builder for a child node that knows its parent builder. appendToDocument builds this node, adds
 * it to the parent and returns the parent so chaining continues there.
 */
package com.atlassian.mobilekit.adf.builder

import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.editor.content.Type

open class ContentBuilder<T : Builder<T>, C : ContentBuilder<T, C>> : Builder<C> {
    private val parent: T

    constructor(type: Type, parent: T) : super(type) {
        this.parent = parent
    }

    fun appendToDocument(): T {
        val content = build()
        return parent.content(content)
    }
}
