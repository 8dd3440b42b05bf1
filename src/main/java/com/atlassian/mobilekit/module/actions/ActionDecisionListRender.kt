/*
 * Gives each child of a task or decision list a context naming the list and the child's place in
 * it.
 */
package com.atlassian.mobilekit.module.actions

import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.renderer.core.TypeRender
import com.atlassian.mobilekit.renderer.core.BaseRenderer

/**
 * A task or decision list: its items one per line, each told where it sits in the list.
 */
class ActionDecisionListRender(config: BaseRenderer) : TypeRender(config) {

    /**
     * Built once per child: the third of five items gets itemPosition 2 and listSize 5, and a list
     * without content reports size 0.
     */
    override fun shareWithChild(currentNode: Content, child: Content, childIndex: Int): Any =
        ActionDecisionListContext(
            listLocalId = Content.getAttrOrEmptyString(currentNode, Content.ATTR_LOCAL_ID),
            itemPosition = childIndex,
            listSize = currentNode.content?.size ?: 0
        )
}
