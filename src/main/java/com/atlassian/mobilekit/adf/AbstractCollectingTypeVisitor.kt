/*
 * Base for content visitors that gather nodes while visiting. Subclasses call collect, which
 * ignores null. collectedContent exposes the same backing list, so it reflects all collections
 * made so far.
 */
package com.atlassian.mobilekit.adf

import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.editor.content.Type

abstract class AbstractCollectingTypeVisitor<R> : Type.Visitor<R, Content> {
    private val mutableCollectedContent: MutableList<Content> = ArrayList()
    val collectedContent: List<Content>
        /**
         * Fixes the JVM getter name so that Java callers see getCollectedContent.
         */
        @JvmName("getCollectedContent")
        get() = mutableCollectedContent

    protected fun collect(content: Content?) {
        if (content != null) {
            mutableCollectedContent.add(content)
        }
    }
}
