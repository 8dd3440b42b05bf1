/*
 * addListNestLevel must run on the tree before rendering. The list renders then read the level
 * back through nestLevelOf, which gives 0 if it was never set.
 */
package com.atlassian.mobilekit.renderer.core.render.list

import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.editor.content.Type

/**
 * The attr that holds how deep a list sits inside other lists: 0 for a top-level list.
 */
internal const val ATTR_NEST_LEVEL = "nestLevel"

/**
 * Stores on every bullet and ordered list of the tree how many lists it sits inside, so nested
 * lists can draw different bullets. Changes the tree in place.
 */
fun addListNestLevel(root: Content) {
    addListNestLevel(root, 0)
}

private fun addListNestLevel(node: Content, level: Int) {
    val isList = node.type == Type.BULLETLIST || node.type == Type.ORDEREDLIST
    if (isList) {
        node.edit().setAttr(ATTR_NEST_LEVEL, level)
    }
    // Only lists raise the level, so in bulletList (0) > listItem > orderedList the inner list
    // gets 1.
    val childLevel = if (isList) level + 1 else level
    node.content?.forEach { addListNestLevel(it, childLevel) }
}

/**
 * The nest level stored by [addListNestLevel], or 0.
 */
internal fun nestLevelOf(list: Content): Int =
    Content.getAttrOrNull(list, ATTR_NEST_LEVEL)?.toDoubleOrNull()?.toInt() ?: 0
