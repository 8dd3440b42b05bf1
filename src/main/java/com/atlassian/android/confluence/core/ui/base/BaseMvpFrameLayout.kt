/*
 * Provides a full-size FrameLayout base for Mosby MVP views that hands presenter creation, view
 * binding and state restoration to a ViewGroupMvpDelegate, which is built with this view as both
 * owner and callback. The binding is produced during construction, so subclasses can use it right
 * away. On window attach the delegate runs first and the message delegate is then bound to this
 * view; on detach only the message delegate is unbound. The injected members are lateinit, so they
 * must be set before the first attach reads them.
 */
package com.atlassian.android.confluence.core.ui.base

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.atlassian.android.common.ui.messages.MessageDelegate
import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher
import com.atlassian.android.confluence.core.helper.ArgumentContextWrapper
import com.atlassian.android.processor.ErrorProcessor
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.hannesdorfmann.mosby3.mvp.layout.MvpFrameLayout
import javax.inject.Inject

/**
 * Base class for all MVP-based FrameLayout classes to provide common functionality.
 *
 */
abstract class BaseMvpFrameLayout<V : MvpView, P : MvpStatefulPresenter<V>, B : ViewBinding> @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
) : MvpFrameLayout<V, P>(context, attrs, defStyleAttr), ViewGroupMvpDelegate.ViewGroupMvpCallback<V, P, B> {

    companion object {
        private val TAG = BaseMvpFrameLayout::class.java.simpleName
    }

    @Inject
    lateinit var errorProcessor: ErrorProcessor

    @Inject
    lateinit var messageDelegate: MessageDelegate

    @Inject
    lateinit var connieAnalyticsDispatcher: ConnieAnalyticsDispatcher

    /**
     * Declared before binding because Kotlin runs property initializers in order and binding reads
     * this delegate. The delegate receives this before any subclass initializers have run.
     */
    private val delegate: ViewGroupMvpDelegate<V, P, B> = createDelegate()

    protected val binding = delegate.onConstruction()

    override fun createLayoutParams(): FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
    )

    override fun createPresenter(): P = delegate.onCreatePresenter()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        delegate.onAttachToWindow()
        messageDelegate.attachToView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        messageDelegate.detachFromView(this)
    }

    /**
     * Lets the delegate react after the framework has restored the saved state.
     */
    override fun onRestoreInstanceState(state: Parcelable) {
        super.onRestoreInstanceState(state)
        delegate.onRestoreInstanceState()
    }

    private fun createDelegate(): ViewGroupMvpDelegate<V, P, B> = ViewGroupMvpDelegate(this, this)

    override fun unpackArguments(argumentContextWrapper: ArgumentContextWrapper) {
        /**
         * No-op implementation here for ease of use. Override to provide your own implementation
         */
    }
}
