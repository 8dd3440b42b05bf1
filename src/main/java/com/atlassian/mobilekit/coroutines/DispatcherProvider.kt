/*
 * Each getter returns the matching kotlinx.coroutines Dispatchers value; a subclass overrides
 * main, default or io to change where code runs.
 */
package com.atlassian.mobilekit.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatchers a class runs on, handed in so that tests can swap them.
 */
open class DispatcherProvider {
    open val main: CoroutineDispatcher get() = Dispatchers.Main
    open val default: CoroutineDispatcher get() = Dispatchers.Default
    open val io: CoroutineDispatcher get() = Dispatchers.IO
}
