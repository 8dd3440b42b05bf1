/*
 * Provides a full-size LinearLayout base for Mosby MVP views, routing presenter creation, view
 * binding and state restoration through a ViewGroupMvpDelegate. On each window attach it binds the
 * message delegate to this view, lets the delegate run, and then registers error resolvers on the
 * injected ErrorProcessor. On detach it unbinds the message delegate. The injected lateinit
 * members must be set before the first attach, because attach reads them.
 */
package com.atlassian.android.confluence.core.ui.base

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.atlassian.android.common.ui.messages.MessageDelegate
import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher
import com.atlassian.android.confluence.core.errors.exception.SessionTimeoutError
import com.atlassian.android.confluence.core.errors.exception.SiteDisabledError
import com.atlassian.android.confluence.core.errors.resolver.SessionExpiredResolver
import com.atlassian.android.confluence.core.errors.resolver.SiteDisabledResolver
import com.atlassian.android.confluence.core.helper.ArgumentContextWrapper
import com.atlassian.android.confluence.core.util.StringUtils
import com.atlassian.android.core.logging.LoggingPriority
import com.atlassian.android.processor.ErrorProcessor
import com.atlassian.android.processor.resolvers.SawyerResolver
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.hannesdorfmann.mosby3.mvp.layout.MvpLinearLayout
import javax.inject.Inject

/**
 * Base class for all MVP-based LinearLayout classes to provide common functionality.
 *
 */
abstract class BaseMvpLinearLayout<V : MvpView, P : MvpStatefulPresenter<V>, B : ViewBinding> @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
) : MvpLinearLayout<V, P>(context, attrs, defStyleAttr), ViewGroupMvpDelegate.ViewGroupMvpCallback<V, P, B> {

    companion object {
        private val TAG = StringUtils.trimTag(BaseMvpLinearLayout::class.java.simpleName)
    }

    @Inject
    lateinit var errorProcessor: ErrorProcessor

    @Inject
    lateinit var messageDelegate: MessageDelegate

    @Inject
    lateinit var connieAnalyticsDispatcher: ConnieAnalyticsDispatcher

    /**
     * Must stay above binding: property initializers run in declaration order, and binding reads
     * this delegate.
     */
    private val delegate: ViewGroupMvpDelegate<V, P, B> = createDelegate()

    protected val binding = delegate.onConstruction()

    override fun createLayoutParams(): LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)

    override fun createPresenter(): P = delegate.onCreatePresenter()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        messageDelegate.attachToView(this)
        delegate.onAttachToWindow()
        // Runs on every attach, so the resolvers are set again each time the view returns to a
        // window.
        setupErrorProcessor()
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        super.onRestoreInstanceState(state)
        delegate.onRestoreInstanceState()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        messageDelegate.detachFromView(this)
    }

    /**
     * Open so subclasses can add or replace resolvers; an override must call super to keep these
     * ones. A SawyerResolver built with the trimmed tag and ERROR priority is set as the default.
     * Session timeouts and disabled sites get their own resolvers, keyed by exception class.
     */
    open fun setupErrorProcessor() {
        errorProcessor.setDefaultResolver(SawyerResolver(TAG, LoggingPriority.ERROR))
        errorProcessor
                .setErrorResolver(SessionTimeoutError::class.java,
                        SessionExpiredResolver(context, messageDelegate, connieAnalyticsDispatcher))
        errorProcessor
                .setErrorResolver(SiteDisabledError::class.java,
                        SiteDisabledResolver(context))
    }

    private fun createDelegate(): ViewGroupMvpDelegate<V, P, B> = ViewGroupMvpDelegate(this, this)

    /**
     * Left empty so subclasses that take no arguments need not override it.
     */
    override fun unpackArguments(argumentContextWrapper: ArgumentContextWrapper) {
        /**
         * No-op implementation here for ease of use. Override to provide your own implementation
         */
    }
}
