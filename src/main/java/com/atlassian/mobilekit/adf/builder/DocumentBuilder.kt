/*
 * Root builder for a DOC node. Its factory methods return child builders tied to this document,
 * and their appendToDocument adds the finished node here. Decision and action items come from
 * anonymous paragraph builders whose build wraps the item in a one-item list node. The list node
 * carries listLocalId, while the item carries state and localId.
 */
package com.atlassian.mobilekit.adf.builder

import com.atlassian.mobilekit.module.editor.content.ActionState
import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.editor.content.DecisionState
import com.atlassian.mobilekit.module.editor.content.Type

class DocumentBuilder : Builder<DocumentBuilder>(Type.DOC) {
    fun paragraph(): ParagraphBuilder<DocumentBuilder> {
        return ParagraphBuilder(this)
    }

    fun richText(): TextBuilder<DocumentBuilder> {
        return TextBuilder(this)
    }

    fun decision(listLocalId: String, localId: String): ParagraphBuilder<DocumentBuilder> {
        // Overriding build means appendToDocument adds a DECISIONLIST that holds this item, not a
        // bare item.
        return object : ParagraphBuilder<DocumentBuilder>(Type.DECISIONITEM, this) {
            override fun build(): Content {
                return SimpleBuilder(Type.DECISIONLIST)
                        .content(super.build())
                        .attr("localId", listLocalId)
                        .build()
            }
        }.attr("state", DecisionState.DECIDED.label).attr("localId", localId)
    }

    fun action(state: ActionState?, listLocalId: String?, localId: String?): ParagraphBuilder<DocumentBuilder> {
        return object : ParagraphBuilder<DocumentBuilder>(Type.TASKITEM, this) {
            override fun build(): Content {
                return SimpleBuilder(Type.TASKLIST)
                        .content(super.build())
                        .attr("localId", listLocalId)
                        .build()
            }
        }.also { state?.let { a -> it.attr("state", a.label) } }
                .also { localId?.let { a -> it.attr("localId", a) } }
    }

    fun mediaGroup(): MediaBuilder<DocumentBuilder> {
        return MediaBuilder(this)
    }

    /**
     * Parentless builder used only to wrap an item in its list node.
     */
    internal class SimpleBuilder(type: Type) : Builder<SimpleBuilder>(type)
}
