/*
 * Looked up by view model class in InjectingSavedStateViewModelFactory, which passes in the handle
 * it made.
 */
package com.atlassian.android.common.utils

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/**
 * Builds one kind of [ViewModel] from the [SavedStateHandle] of the screen that owns it; the other
 * dependencies come from injection.
 */
interface AssistedSavedStateViewModelFactory<T : ViewModel> {
    fun create(savedStateHandle: SavedStateHandle): T
}
