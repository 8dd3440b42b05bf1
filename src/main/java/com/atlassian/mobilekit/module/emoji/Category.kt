/*
 * Lists the emoji categories, each with a label equal to its name, and supports double dispatch:
 * accept calls the visitor method matching the constant, passes param through and returns that
 * method's result. Callers can then branch on a category with a typed visitor instead of a when
 * expression, and adding a constant requires a new visitor method that every implementation must
 * provide. BaseEmojiProvider compares categories by ordinal, so the declaration order also sets
 * sort order.
 */
package com.atlassian.mobilekit.module.emoji

enum class Category(val label: String) {
    FREQUENT(label = "FREQUENT") {
        override fun <T, P> accept(visitor: CategoryVisitor<T, P>, param: P) = visitor.frequent(param)
    },
    PEOPLE(label = "PEOPLE") {
        override fun <T, P> accept(visitor: CategoryVisitor<T, P>, param: P): T = visitor.people(param)
    },
    NATURE(label = "NATURE") {
        override fun <T, P> accept(visitor: CategoryVisitor<T, P>, param: P): T = visitor.nature(param)
    },
    FOODS(label = "FOODS") {
        override fun <T, P> accept(visitor: CategoryVisitor<T, P>, param: P): T = visitor.foods(param)
    },
    ACTIVITY(label = "ACTIVITY") {
        override fun <T, P> accept(visitor: CategoryVisitor<T, P>, param: P): T = visitor.activity(param)
    },
    PLACES(label = "PLACES") {
        override fun <T, P> accept(visitor: CategoryVisitor<T, P>, param: P): T = visitor.places(param)
    },
    OBJECTS(label = "OBJECTS") {
        override fun <T, P> accept(visitor: CategoryVisitor<T, P>, param: P): T = visitor.objects(param)
    },
    SYMBOLS(label = "SYMBOLS") {
        override fun <T, P> accept(visitor: CategoryVisitor<T, P>, param: P): T = visitor.symbols(param)
    },
    FLAGS(label = "FLAGS") {
        override fun <T, P> accept(visitor: CategoryVisitor<T, P>, param: P): T = visitor.flags(param)
    },
    PRODUCTIVITY(label = "PRODUCTIVITY") {
        override fun <T, P> accept(visitor: CategoryVisitor<T, P>, param: P): T = visitor.productivity(param)
    },
    CUSTOM(label = "CUSTOM") {
        override fun <T, P> accept(visitor: CategoryVisitor<T, P>, param: P) = visitor.custom(param)
    };

    /**
     * Each constant overrides this to call exactly one visitor method.
     */
    abstract fun <T, P> accept(visitor: CategoryVisitor<T, P>, param: P): T

    /**
     * T is the result type and P an extra argument passed unchanged to the chosen method.
     */
    interface CategoryVisitor<T, P> {

        fun frequent(param: P): T

        fun people(param: P): T

        fun nature(param: P): T

        fun foods(param: P): T

        fun activity(param: P): T

        fun places(param: P): T

        fun objects(param: P): T

        fun symbols(param: P): T

        fun flags(param: P): T

        fun productivity(param: P): T

        fun custom(param: P): T
    }
}
