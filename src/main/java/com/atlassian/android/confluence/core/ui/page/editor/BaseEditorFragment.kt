/*
 * Base for editor fragments. It attaches the message delegate to the binding root while the
 * fragment is started and detaches it on stop. It also sets up the error processor. Errors are
 * logged at ERROR by default, and session-timeout and site-disabled errors have their own
 * resolvers.
 */
package com.atlassian.android.confluence.core.ui.page.editor

import androidx.viewbinding.ViewBinding

import com.atlassian.android.common.ui.messages.MessageDelegate
import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher
import com.atlassian.android.confluence.core.errors.exception.SessionTimeoutError
import com.atlassian.android.confluence.core.errors.exception.SiteDisabledError
import com.atlassian.android.confluence.core.errors.resolver.SessionExpiredResolver
import com.atlassian.android.confluence.core.errors.resolver.SiteDisabledResolver
import com.atlassian.android.confluence.core.ui.base.BaseMvpFragment
import com.atlassian.android.confluence.core.ui.base.BaseMvpView
import com.atlassian.android.confluence.core.ui.base.MvpStatefulPresenter
import com.atlassian.android.core.logging.LoggingPriority
import com.atlassian.android.processor.resolvers.SawyerResolver
import javax.inject.Inject

abstract class BaseEditorFragment<V : BaseMvpView, P : MvpStatefulPresenter<V>, B: ViewBinding> : BaseMvpFragment<V, P, B>() {
    companion object {
        private val TAG = BaseEditorFragment::class.java.simpleName
    }

    @Inject
    lateinit var messageDelegate: MessageDelegate

    @Inject
    lateinit var connieAnalyticsDispatcher: ConnieAnalyticsDispatcher

    override fun onStart() {
        super.onStart()
        // Reads binding.root, so the binding must exist by onStart; it is released in onStop.
        messageDelegate.attachToView(binding.root)
    }

    override fun onStop() {
        super.onStop()
        messageDelegate.detachFromView()
    }

    /**
     * requireContext() throws IllegalStateException unless the fragment is attached, so this must
     * run while attached. Any error type without its own resolver falls back to the default
     * logging resolver.
     */
    override fun setupErrorProcessor() {
        errorProcessor.apply {
            defaultResolver = SawyerResolver(TAG, LoggingPriority.ERROR)
            setErrorResolver(SessionTimeoutError::class.java,
                SessionExpiredResolver(requireContext(), messageDelegate, connieAnalyticsDispatcher))
            setErrorResolver(SiteDisabledError::class.java, SiteDisabledResolver(requireContext()))
        }
    }
}
