/*
 * Fans every logging call out to each planted LogTree in the order the trees were planted. Each
 * tree applies its own priority check. `plant` builds a new list and assigns it to the volatile
 * field. A call already looping keeps the list it read, and later calls see the new tree.
 */
package com.atlassian.mobilekit.infrastructure.logging

abstract class BaseLogger {
    @Volatile
    protected var forest: List<LogTree> = emptyList()
        private set

    fun v(tag: String?, message: String?, vararg args: Any?) {
        forest.forEach { it.v(tag, message, args = args) }
    }

    fun d(tag: String?, message: String?, vararg args: Any?) {
        forest.forEach { it.d(tag, message, args = args) }
    }

    fun d(tag: String?, t: Throwable?, message: String?, vararg args: Any?) {
        forest.forEach { it.d(tag, t, message, args = args) }
    }

    fun i(tag: String?, message: String?, vararg args: Any?) {
        forest.forEach { it.i(tag, message, args = args) }
    }

    fun w(tag: String?, message: String?, vararg args: Any?) {
        forest.forEach { it.w(tag, message, args = args) }
    }

    fun w(tag: String?, t: Throwable?, message: String?, vararg args: Any?) {
        forest.forEach { it.w(tag, t, message, args = args) }
    }

    fun e(tag: String?, message: String?, vararg args: Any?) {
        forest.forEach { it.e(tag, message, args = args) }
    }

    fun e(tag: String?, t: Throwable?, message: String?, vararg args: Any?) {
        forest.forEach { it.e(tag, t, message, args = args) }
    }

    fun wtf(tag: String?, t: Throwable?, message: String?, vararg args: Any?) {
        forest.forEach { it.wtf(tag, t, message, args = args) }
    }

    /**
     * Trees are never removed, and planting the same tree twice makes it receive every message
     * twice.
     */
    fun plant(tree: LogTree) {
        forest += tree
    }
}
