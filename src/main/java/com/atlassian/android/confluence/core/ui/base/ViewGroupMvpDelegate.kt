package com.atlassian.android.confluence.core.ui.base

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.atlassian.android.confluence.core.helper.ArgumentContextWrapper
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * MVP delegate for view groups.
 * This delegate abstracts and delegates the logic for binding the views, instead of doing it in your
 * view and letting that get messy.
 *
 * Create a delegate in your initialization code, then call the delegate's functions at the appropriate
 * times in your view.
 */
class ViewGroupMvpDelegate<V : MvpView, P : MvpStatefulPresenter<V>, B : ViewBinding>(
    private val callback: ViewGroupMvpCallback<V, P, B>,
    private val viewGroup: ViewGroup
) {

    private var presenterCreated: Boolean = false
    private var instanceStateRestored: Boolean = false

    /**
     * Call from your view's init block.
     */
    fun onConstruction(): B {
        // ArgumentContextWrapper.from returns null for other contexts, and then unpackArguments is
        // skipped. Arguments are unpacked before injection and before the binding is created.
        ArgumentContextWrapper.from(viewGroup.context)?.run {
            callback.unpackArguments(this)
        }
        callback.injectDependencies()
        val binding: B = callback.getViewBinding(viewGroup)
        // Layout params are applied after the binding has been created for this view group.
        viewGroup.layoutParams = callback.createLayoutParams()
        return binding
    }

    /**
     * Creates the presenter and marks it as newly created.
     */
    fun onCreatePresenter(): P {
        // The flag is set before the presenter is built, and the first attach clears it.
        // onAttachToWindow reads it to choose between onViewCreated and onConfigChange.
        presenterCreated = true
        return callback.createMvpPresenter()
    }

    /**
     * Call from your view's onAttachToWindow override.
     */
    fun onAttachToWindow() {
        // When this delegate did not create the presenter, each attach is reported as a
        // configuration change.
        if (presenterCreated) {
            // If we just created this view for the first time, tell the presenter that the view has been created.
            // The presenter may now safely use the view.
            callback.getPresenter().onViewCreated(instanceStateRestored)
            presenterCreated = false
        } else {
            callback.getPresenter().onConfigChange()
        }
    }

    /**
     * Call from your view override an onRestoreInstanceState
     */
    fun onRestoreInstanceState() {
        // This must run before onAttachToWindow for the restored state to reach onViewCreated.
        instanceStateRestored = true
    }

    /**
     * Callback used by [ViewGroupMvpDelegate].
     */
    interface ViewGroupMvpCallback<V : MvpView, P : MvpStatefulPresenter<V>, B : ViewBinding> {

        fun createMvpPresenter(): P

        fun unpackArguments(argumentContextWrapper: ArgumentContextWrapper)

        fun getViewBinding(viewGroup: ViewGroup): B

        fun injectDependencies()

        fun getPresenter(): P

        /**
         * Generates LayoutParams for the ViewGroup.
         * */
        fun createLayoutParams(): ViewGroup.LayoutParams
    }

    companion object
}
