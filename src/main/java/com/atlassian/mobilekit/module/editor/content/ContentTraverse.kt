/*
 * Folds a content tree into one result: a Type.Visitor maps each node, and a ResultProducer merges
 * the results of a node and its subtree. traverse visits a node before its children, and the
 * children in list order, so a stateful visitor sees nodes in document order. forEditableContent
 * pairs the counting visitor with AndPredicate to test a whole tree.
 */
package com.atlassian.mobilekit.module.editor.content

class ContentTraverse<R>(private val typeVisitor: Type.Visitor<R, Content>, private val producer: ResultProducer<R>) {

    fun traverse(root: Content): R {
        val result = getResult(root)
        // Every child is traversed even after a false result, because traverse(child) runs before
        // withExisting combines. A leaf or an empty child list yields ofSingle of the node's own
        // result.
        return root.content?.fold(producer.ofSingle(result)) { existingResult, child ->
            producer.withExisting(existingResult, traverse(child))
        } ?: producer.ofSingle(result)
    }

    private fun getResult(root: Content): R {
        val type = root.type
        return typeVisitor.visit(type, root)
    }

    /**
     * Returns true if all the nodes in the given tree return true for the type visitor.
     */
    class AndPredicate : ResultProducer<Boolean> {
        override fun ofSingle(single: Boolean): Boolean {
            return single
        }

        override fun withExisting(existing: Boolean, toCombine: Boolean): Boolean {
            return existing && toCombine
        }
    }

    interface ResultProducer<R> {
        fun ofSingle(single: R): R

        fun withExisting(existing: R, toCombine: R): R
    }

    private class BooleanContentAbstractTypeVisitor : Type.Visitor<Boolean, Content> {

        /**
         * These counters live in the visitor instance and are never reset, so one traverser from
         * forEditableContent checks a single tree.
         */
        private var paragraphs = 0
        private var mediaGroups = 0

        override fun visit(type: Type, param: Content): Boolean {
            return when (type) {
                Type.DOC -> true
                // Only the first paragraph is allowed, and only before any media group
                Type.PARAGRAPH -> paragraphs++ + mediaGroups == 0
                Type.MENTION,
                Type.EMOJI -> true
                Type.TEXT -> onlyAllowedMarks(param.marks)
                Type.MEDIA -> param.isValidMedia()
                // Only the first media group passes, and it also makes every later paragraph fail:
                // paragraph, mediaGroup, paragraph gives true, true, false.
                Type.MEDIAGROUP -> mediaGroups++ == 0
                Type.MEDIASINGLE -> false
                Type.HARDBREAK -> true
                Type.TASKLIST,
                Type.DECISIONLIST ->
                    param.content?.size == 1
                Type.TASKITEM,
                Type.DECISIONITEM -> true
                else -> false
            }
        }

        private fun onlyAllowedMarks(marks: List<Mark>?): Boolean {
            // Null marks count as allowed.
            return marks?.find { !isMarkAllowed(it.type) } == null
        }

        private fun isMarkAllowed(type: MarkType): Boolean {
            // The when has no else branch, so a new MarkType constant must be listed here before
            // this compiles.
            return when (type) {
                MarkType.STRONG,
                MarkType.EM,
                MarkType.CODE,
                MarkType.LINK,
                MarkType.UNDERLINE,
                MarkType.STRIKE,
                MarkType.ACTION,
                MarkType.ANNOTATION,
                MarkType.INDENTATION -> true
                MarkType.PLAIN,
                MarkType.TEXTCOLOR,
                MarkType.SUBSUP,
                MarkType.UNKNOWN,
                MarkType.CONFLUENCEINLINECOMMENT,
                MarkType.ALIGNMENT,
                MarkType.BREAKOUT -> false
            }
        }
    }

    companion object {

        fun forEditableContent(): ContentTraverse<Boolean> {
            return ContentTraverse(BooleanContentAbstractTypeVisitor(), AndPredicate())
        }
    }
}
