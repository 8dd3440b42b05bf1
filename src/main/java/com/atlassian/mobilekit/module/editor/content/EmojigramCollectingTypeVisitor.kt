/*
 * visit is called once per node with its type. Its answer says whether that node fits an
 * emojigram. The emojis counter lives on the instance and is never reset, so one instance serves
 * one traversal.
 */
package com.atlassian.mobilekit.module.editor.content

import com.atlassian.mobilekit.adf.AbstractCollectingTypeVisitor

/**
 * Finds emojigrams: content made only of emoji, with at most blank text or line breaks between
 * them, inside documents and paragraphs. Every emoji node is collected; the traversal result is
 * true only when nothing else is present and the number of emoji stays within [maxEmojis].
 */
class EmojigramCollectingTypeVisitor(private val maxEmojis: Int = MAX_EMOJIS) : AbstractCollectingTypeVisitor<Boolean>() {

    private var emojis = 0

    override fun visit(type: Type, data: Content): Boolean {
        return when (type) {
            Type.DOC, Type.PARAGRAPH, Type.HARDBREAK -> true
            Type.TEXT -> data.text.isNullOrBlank()
            Type.EMOJI -> {
                collect(data)
                // Counts before comparing. With the default of 3, the first three emoji return
                // true and the fourth returns false, although it is still collected.
                ++emojis <= maxEmojis
            }
            else -> false
        }
    }

    companion object {
        const val MAX_EMOJIS = 3
    }
}
