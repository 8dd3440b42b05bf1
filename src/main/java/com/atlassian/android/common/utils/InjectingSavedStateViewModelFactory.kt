/*
 * Bridges a map of per-class assisted factories to the ViewModelProvider.Factory interface.
 * create() returns an AbstractSavedStateViewModelFactory bound to the owner's saved state. For
 * each view model requested, that factory makes the SavedStateHandle, and the override below looks
 * up the assisted factory by class and passes the handle on.
 */
package com.atlassian.android.common.utils

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.savedstate.SavedStateRegistryOwner

/**
 * Makes [ViewModelProvider.Factory]s that build view models through the assisted factory
 * registered for their class, handing each one the [SavedStateHandle] of its owner.
 */
class InjectingSavedStateViewModelFactory(
    private val assistedFactories: Map<Class<out ViewModel>, @JvmSuppressWildcards AssistedSavedStateViewModelFactory<out ViewModel>>
) {

    /**
     * A factory for view models of [owner]. [defaultArgs] seed each new [SavedStateHandle].
     * Asking it for a class without a registered factory throws IllegalArgumentException.
     */
    fun create(owner: SavedStateRegistryOwner, defaultArgs: Bundle? = null): ViewModelProvider.Factory =
        object : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
            // key is not used; a view model here depends only on its class and its handle.
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
                // The lookup is by exact class, so a subclass of a registered class is not found.
                val factory = assistedFactories[modelClass]
                    ?: throw IllegalArgumentException("No factory registered for ${modelClass.name}")
                // cast checks the built object at runtime, throwing ClassCastException if a
                // factory is registered under the wrong class.
                return modelClass.cast(factory.create(handle))
            }
        }
}
