/*
 * Lets callers watch one key as a Flow instead of polling it; the key's type parameter fixes the
 * element type, and null means absent.
 */
package com.atlassian.mobilekit.module.datakit

import kotlinx.coroutines.flow.Flow

/**
 * A store whose values can be watched: the flow of a key emits its current value (null when
 * nothing is stored) and then the value again after each change of that key.
 */
interface ObservableStore {
    fun <T> observe(key: Key<T>): Flow<T?>
}
