/*
 * Lists emoji types, each with a label equal to its name, and dispatches each constant to its
 * matching TypeVisitor method through accept.
 */
package com.atlassian.mobilekit.module.emoji

enum class Type(val label: String) {
    STANDARD("STANDARD") {
        override fun <T, P> accept(visitor: TypeVisitor<T, P>, param: P) = visitor.standard(param)
    },
    ATLASSIAN("ATLASSIAN") {
        override fun <T, P> accept(visitor: TypeVisitor<T, P>, param: P) = visitor.atlassian(param)
    },
    SITE("SITE") {
        override fun <T, P> accept(visitor: TypeVisitor<T, P>, param: P) = visitor.site(param)
    };

    /**
     * Returns whatever the visitor's method for this constant returns, passing param through
     * unchanged.
     */
    abstract fun <T, P> accept(visitor: TypeVisitor<T, P>, param: P): T

    interface TypeVisitor<T, P> {
        fun standard(param: P): T
        fun atlassian(param: P): T
        fun site(param: P): T
    }
}
