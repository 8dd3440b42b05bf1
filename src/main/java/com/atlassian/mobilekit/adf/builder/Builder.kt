/*
 * Fluent builder for one editor Content node of a fixed Type. The self-typed parameter lets every
 * setter return the concrete subclass, so calls chain without casts. Text, child content,
 * attributes and marks are held until build passes them all to Content.build. A mark that equals
 * one already held, by Mark's own equality, is merged rather than added again. Subclasses such as
 * ContentBuilder add nesting on top of this.
 */
package com.atlassian.mobilekit.adf.builder

import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.editor.content.Mark
import com.atlassian.mobilekit.module.editor.content.MarkType
import com.atlassian.mobilekit.module.editor.content.Type
import java.util.LinkedList

open class Builder<ChildBuilderType : Builder<ChildBuilderType>>(private val type: Type) {
    private var text: String? = null
    private val content: MutableList<Content> = LinkedList()
    private val attrs: MutableMap<String, Any?> = HashMap()
    private val marks: MutableList<Mark> = mutableListOf()

    fun text(text: String?): ChildBuilderType {
        this.text = text
        return toChildBuilderType()
    }

    /**
     * When an equal mark already exists, the attribute is put on that stored mark and the newly
     * created one is discarded.
     */
    fun mark(type: MarkType, key: String, value: Any): ChildBuilderType {
        val mark = Mark.mark(type, key, value)
        val indexOf = marks.indexOf(mark)
        if (indexOf >= 0) {
            marks[indexOf].putAttr(key, value)
        } else {
            marks.add(mark)
        }
        return toChildBuilderType()
    }

    /**
     * An equal mark already present is left as is, so repeated calls add it only once.
     */
    fun mark(type: MarkType): ChildBuilderType {
        val mark = Mark.mark(type)
        if (!marks.contains(mark)) {
            marks.add(mark)
        }
        return toChildBuilderType()
    }

    fun attr(key: String, value: Any?): ChildBuilderType {
        this.attrs[key] = value
        return toChildBuilderType()
    }

    fun content(content: Content): ChildBuilderType {
        content.also { this.content.add(it) }
        return toChildBuilderType()
    }

    open fun build(): Content {
        // The map is only reinterpreted, so any null value set through attr reaches Content.build
        // unchanged.
        @Suppress("UNCHECKED_CAST")
        return Content.build(type, content, attrs as Map<String, Any>, marks, text)
    }

    private fun toChildBuilderType(): ChildBuilderType {
        @Suppress("UNCHECKED_CAST")
        return this as ChildBuilderType
    }
}
