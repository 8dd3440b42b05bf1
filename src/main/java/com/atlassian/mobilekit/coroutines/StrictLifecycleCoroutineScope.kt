/*
 * Creates a scope on the main dispatcher and cancels its job when the owner's lifecycle sends
 * ON_DESTROY. The init block checks the state first so that an owner already destroyed still ends
 * the scope at once, with no observer added.
 */
package com.atlassian.mobilekit.coroutines

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * A scope bound to a lifecycle: it is cancelled when the owner is destroyed, or at once when it
 * already is.
 */
class StrictLifecycleCoroutineScope(owner: LifecycleOwner) : CoroutineScope {
    /**
     * SupervisorJob keeps one failed child from cancelling the others; cancel() cancels this job
     * and every child.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    init {
        val lifecycle = owner.lifecycle
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            cancel()
        } else {
            lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.lifecycle.removeObserver(this)
                        cancel()
                    }
                }
            })
        }
    }
}
