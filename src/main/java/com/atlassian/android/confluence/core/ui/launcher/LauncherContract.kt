/*
 * Sets out the contract between the launcher screen and its stateful presenter. The view shows
 * loading and error states and receives the result of authentication. The presenter takes login
 * outcomes, logout and account checks.
 */
package com.atlassian.android.confluence.core.ui.launcher

import android.app.PendingIntent
import android.net.Uri

import com.atlassian.android.confluence.core.ui.base.BaseMvpView
import com.atlassian.android.confluence.core.ui.base.MvpStatefulPresenter
import com.atlassian.server.auth.login.ServerInstance

interface LauncherContract {
    interface ILauncherView : BaseMvpView {

        fun showLoading()

        fun showHttpExceptionError(isVisible: Boolean)

        /**
         * Carries what a login screen needs: an optional destination, an optional forced instance,
         * the known instances, the configuration source, and flags for an expired session or a
         * disabled site.
         */
        fun onUserNotAuthenticated(
            destIntent: PendingIntent?,
            forcedInstance: Uri?,
            knownInstances: List<ServerInstance>,
            configurationSource: LauncherPresenter.ConfigurationSource,
            sessionExpired: Boolean,
            siteDisabled: Boolean,
            sessionRefreshInstance: ServerInstance?
        )

        fun onUserLoggedIn(destIntent: PendingIntent?)

        fun onConfigurationError()

        fun onSessionRefreshIsFailed()

        fun showNonAsciiCookiesErrorDialog()

        fun constructDefaultIntent(): PendingIntent

        fun finish()
    }

    interface ILauncherPresenter : MvpStatefulPresenter<ILauncherView> {

        /**
         * Cookie and proxy values may be null. Host URL, instance key and name are always given.
         */
        fun onLoginSuccess(
            cookie: String?,
            proxyAuthenticationString: String?,
            proxyAuthenticationRealm: String?,
            hostUrl: String,
            instanceKey: String,
            instanceName: String,
            skipInfo: Boolean,
            isMdmInstance: Boolean
        )

        fun onLoginCancelled()

        fun requestCustomerLogout()

        fun validateAccount()

        fun loginWithLastKnownServerInstances()

    }
}
