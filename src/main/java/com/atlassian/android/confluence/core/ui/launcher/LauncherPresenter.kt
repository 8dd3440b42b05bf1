/*
 * Decides at launch whether the user goes straight in with a saved account or is sent to the login
 * UI, and registers the account once login succeeds. validateAccount is the entry point. A
 * session-expired launch asks the view to re-authenticate against the first stored instance. Any
 * other launch looks up the current account, and if it is missing or doesn't match the forced
 * instance, hands the view server instances from app config or from the last-known store. RxJava
 * subscriptions live in onDestroyCompositeSubscription, while coroutines run in a Main-dispatched
 * supervisor scope whose children are cancelled on detach.
 */
package com.atlassian.android.confluence.core.ui.launcher

import android.app.PendingIntent
import android.net.Uri
import com.atlassian.android.common.utils.Optional
import com.atlassian.android.confluence.core.ConfluenceApp
import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher
import com.atlassian.android.confluence.core.model.model.user.Account
import com.atlassian.android.confluence.core.model.provider.account.AccountProvider
import com.atlassian.android.confluence.core.model.provider.account.AccountRegistrationInfo
import com.atlassian.android.confluence.core.module.AppComponent
import com.atlassian.android.confluence.core.push.RegistrationServiceHelper
import com.atlassian.android.confluence.core.ui.base.BaseMvpPresenter
import com.atlassian.android.confluence.core.ui.base.BasePresenterSubscriber
import com.atlassian.android.confluence.core.ui.launcher.LauncherContract.ILauncherPresenter
import com.atlassian.android.confluence.core.ui.launcher.LauncherContract.ILauncherView
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.server.appconfig.AppConfigProvider
import com.atlassian.server.auth.exceptions.NonAsciiCookieException
import com.atlassian.server.auth.login.LastKnownServerInstancesStore
import com.atlassian.server.auth.login.ServerInstance
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import retrofit2.HttpException
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The constructor flags are fixed for the life of the presenter and choose every branch below;
 * sessionExpired in particular switches login, cancel and failure handling to the session-refresh
 * path.
 */
class LauncherPresenter(
    appComponent: AppComponent,
    destIntent: PendingIntent,
    private val forcedInstance: Uri?,
    /* with that boolean we know cause of fact of start this application */
    private val logout: Boolean,
    private val siteDisabled: Boolean,
    private val sessionExpired: Boolean,
    private val appShortcutScheme: String
) : BaseMvpPresenter<ILauncherView>(),
    ILauncherPresenter {

    companion object {
        private val TAG = LauncherPresenter::class.java.simpleName
    }

    /* pending intent for dest activity */
    private val destIntent: PendingIntent? = destIntent

    @Inject
    lateinit var accountProvider: AccountProvider

    @Inject
    lateinit var anonymousAnalytics: ConnieAnalyticsDispatcher

    @Inject
    lateinit var context: ConfluenceApp

    @Inject
    lateinit var appConfigProvider: AppConfigProvider

    @Inject
    lateinit var registrationServiceHelper: RegistrationServiceHelper

    @Inject
    lateinit var lastKnownServerInstancesStore: LastKnownServerInstancesStore

    /**
     * Injection must run here, before any method touches the lateinit fields, or those accesses
     * throw UninitializedPropertyAccessException.
     */
    init {
        appComponent.inject(this)
    }

    /**
     * The logout cleanup only runs when afterNotBeingRetained is false and the launch was a
     * logout; registrations are marked dirty before the account is removed.
     */
    override fun onViewCreated(afterNotBeingRetained: Boolean) {
        if (!afterNotBeingRetained && logout) {
            Sawyer.safe.i(TAG, "user logged out")
            registrationServiceHelper.markRegistrationsAsDirty()
            accountProvider.logout()
        }
    }

    /**
     * The SupervisorJob keeps one failed child from cancelling its siblings, and Dispatchers.Main
     * lets coroutines call the view directly after their withContext(IO) steps.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    override fun onDetach() {
        super.onDetach()
        // Only the children are cancelled, so the scope itself stays active and can launch again
        // if a view attaches later.
        scope.coroutineContext.cancelChildren()
    }

    /**
     * Loading is shown first; session-expired launches skip the saved-account check and go
     * straight to re-authentication.
     */
    override fun validateAccount() {
        ifViewAttached { view -> view.showLoading() }
        if (sessionExpired) {
            launchSessionRefreshing()
        } else {
            launchRegularLogin()
        }
    }

    /**
     * The read runs on IO. Any exception thrown by the read or by onAppConfig ends in
     * onAppConfigError, which reports a configuration error to the view.
     */
    private fun readAppConfig() = scope.launch {
        runCatching {
            val serverInstances = withContext(Dispatchers.IO) { appConfigProvider.readServerInstances(context) }
            onAppConfig(serverInstances)
        }.onFailure {
            onAppConfigError()
        }
    }

    /**
     * An empty app-config list is not an error: it falls back to the last-known instances and tags
     * the source so the view can tell the two apart.
     */
    private suspend fun onAppConfig(serverInstances: List<ServerInstance>) {
        val instances: List<ServerInstance>
        val configSource: ConfigurationSource
        if (serverInstances.isNotEmpty()) {
            anonymousAnalytics.trackEvent("login.appconfig")
            instances = serverInstances
            configSource = ConfigurationSource.APP_CONFIG
        } else {
            instances = lastKnownServerInstancesStore.read()
            configSource = ConfigurationSource.LAST_USED_INSTANCES
        }
        updateViewWithConfiguration(instances, configSource)
    }

    /**
     * The error event is tracked only when a view is attached.
     */
    private fun onAppConfigError() {
        ifViewAttached { view ->
            anonymousAnalytics.trackEvent("login.appconfig.error")
            view.onConfigurationError()
        }
    }

    /**
     * Only deeplink launches that failed because no usable account existed are counted; other
     * failures and non-deeplink launches track nothing.
     */
    private fun trackLoginDeeplinkAnalytics(
        isFromDeeplink: Boolean,
        retrieveAccount: Throwable?
    ) {
        if (isFromDeeplink) {
            if (retrieveAccount is NoValidAccountFoundException) {
                anonymousAnalytics.trackEvent("deeplink.open.login")
            }
        }
    }

    override fun onLoginSuccess(
        cookie: String?,

        proxyAuthenticationString: String?,
        proxyAuthenticationRealm: String?,

        hostUrl: String,
        instanceKey: String,

        instanceName: String,
        skipInfo: Boolean,
        isMdmInstance: Boolean
    ) {
        // Saving the instance is fire-and-forget and runs concurrently with account registration
        // below, so a failed registration still leaves this instance stored.
        scope.launch {
            withContext(Dispatchers.IO) {
                lastKnownServerInstancesStore.save(
                    ServerInstance(
                        instanceName,
                        hostUrl,
                        skipInfo,
                        isMdmInstance
                    )
                )
            }
        }

        // The registration subscription is kept in the composite so it is released with the
        // presenter; results arrive through the schedulers from applySchedulers.
        onDestroyCompositeSubscription.add(
            accountProvider.registerAccount(
                hostUrl.toHttpUrl(),
                instanceKey, cookie, proxyAuthenticationString, proxyAuthenticationRealm,
                instanceName
            )
                .compose(applySchedulers())
                .subscribe(
                    object : BasePresenterSubscriber<AccountRegistrationInfo>(this, errorTranslator = errorTranslator) {
                        override fun onNext(accountRegistrationInfo: AccountRegistrationInfo) {
                            onAccountVerified(accountRegistrationInfo.isAccountChanged)
                        }

                        // Failures route by mode. A session refresh reports refresh failure.
                        // Otherwise non-ASCII cookies get a dialog, HTTP errors get an error
                        // screen, and anything else reopens login with stored instances. The base
                        // handler runs afterwards in every case.
                        override fun onError(e: Throwable) {
                            anonymousAnalytics.trackEvent("login.failure")
                            ifViewAttached { view ->
                                if (sessionExpired) {
                                    view.onSessionRefreshIsFailed()
                                } else {
                                    when (e) {
                                        is NonAsciiCookieException -> view.showNonAsciiCookiesErrorDialog()
                                        is HttpException -> view.showHttpExceptionError(true)
                                        else -> loginWithLastKnownServerInstances()
                                    }
                                }
                            }
                            super.onError(e)
                        }
                    }
                )
        )
    }

    private fun trackLoginSuccessAnalytics(isFromDeeplink: Boolean) {
        if (isFromDeeplink) {
            anonymousAnalytics.trackEvent("deeplink.open.login.success")
        }
        anonymousAnalytics.trackEvent("login.success")
    }

    /**
     * Cancelling during a session refresh reports refresh failure instead of closing the screen.
     */
    override fun onLoginCancelled() {
        anonymousAnalytics.trackEvent("login.cancel")
        ifViewAttached { view ->
            if (sessionExpired) {
                view.onSessionRefreshIsFailed()
            } else {
                view.finish()
            }
        }
    }

    override fun loginWithLastKnownServerInstances() {
        scope.launch {
            val serverInstances = withContext(Dispatchers.IO) { lastKnownServerInstancesStore.read() }
            updateViewWithConfiguration(serverInstances, ConfigurationSource.LAST_USED_INSTANCES)
        }
    }

    /**
     * Forwards whatever instances were found, even an empty list, together with the forced
     * instance and the launch flags; destIntent is dereferenced with !!.
     */
    private fun updateViewWithConfiguration(
        serverInstances: List<ServerInstance>,
        configuration: ConfigurationSource
    ) {
        ifViewAttached { view ->
            view.onUserNotAuthenticated(
                destIntent!!,
                forcedInstance,
                serverInstances,
                configuration,
                sessionExpired,
                siteDisabled,
                null
            )
        }
    }

    /**
     * Session-expired restoration is tracked, with an extra event when a different account signed
     * in.
     */
    private fun onAccountVerified(accountChanged: Boolean) {
        trackLoginSuccessAnalytics(destIntent != null)

        if (sessionExpired) {
            anonymousAnalytics.trackEvent("login.session.expired.endRestoration.success")
            if (accountChanged) {
                anonymousAnalytics.trackEvent("login.session.expired.endRestoration.loggedIntoDifferentAccount")
            }
        }

        ifViewAttached { view ->
            val nextIntent = when {
                sessionExpired && accountChanged -> view.constructDefaultIntent()
                !sessionExpired -> destIntent ?: view.constructDefaultIntent()
                else -> null
            }
            view.onUserLoggedIn(nextIntent)
        }
    }

    /**
     * Marks the expected "no usable account" case so onError can skip generic error handling for
     * it.
     */
    private inner class NoValidAccountFoundException(detailMessage: String) :
        java.lang.IllegalStateException(detailMessage)

    /**
     * After the account is removed, the login UI is reopened with the last-known instances rather
     * than app config.
     */
    override fun requestCustomerLogout() {
        accountProvider.logout()
        loginWithLastKnownServerInstances()
    }

    /**
     * Re-authentication passes no destination or forced instance and an empty list, and hands only
     * the first stored instance, or null if the store is empty.
     */
    private fun launchSessionRefreshing() = scope.launch {
        val lastUsedInstance = withContext(Dispatchers.IO) { lastKnownServerInstancesStore.read().firstOrNull() }
        ifViewAttached { view ->
            view.onUserNotAuthenticated(
                null,
                null,
                emptyList(),
                ConfigurationSource.LAST_USED_INSTANCES,
                sessionExpired,
                siteDisabled,
                lastUsedInstance
            )
        }
    }

    /**
     * The account lookup runs on the IO scheduler and results are delivered on the main thread. A
     * found and valid account logs straight in, while every failure ends in reading app config.
     */
    private fun launchRegularLogin() {
        onDestroyCompositeSubscription.add(
            accountProvider.findCurrentAccount()
                .flatMapObservable { account ->
                    if (isAccountValidToLogin(account)) {
                        Observable.just(account.get())
                    } else {
                        // A stored account that fails validation is logged out before the error is
                        // emitted, so the following login starts without it.
                        accountProvider.logout()

                        Observable.error(NoValidAccountFoundException("No valid account found"))
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    object : BasePresenterSubscriber<Account>(this, errorTranslator) {
                        override fun onNext(t: Account) {
                            if (sessionExpired) {
                                readAppConfig()
                            } else {
                                // regular login with a saved account
                                ifViewAttached { view -> view.onUserLoggedIn(destIntent) }
                            }
                        }

                        // The two expected "no account" errors bypass base error handling; every
                        // error, expected or not, still proceeds to app config.
                        override fun onError(e: Throwable) {
                            if (e !is NoValidAccountFoundException && e !is AccountProvider.AccountNotAvailable) {
                                super.onError(e)
                            }
                            trackLoginDeeplinkAnalytics(forcedInstance != null, e)
                            readAppConfig()
                        }
                    }
                )
        )
    }

    /**
     * Valid only if an account exists and either no instance is forced, or the forced URI's host
     * equals the account's base URL host, or its scheme equals appShortcutScheme. A shortcut URI
     * with that scheme is accepted whatever its host.
     */
    private fun isAccountValidToLogin(account: Optional<Account>) =
        account.isPresent() && (
            forcedInstance == null ||
                forcedInstance.host == account.get().baseUrl.host ||
                appShortcutScheme == forcedInstance.scheme
            )

    /**
     * Tells the view whether the offered instances came from app config or from the last-used
     * store.
     */
    enum class ConfigurationSource {
        APP_CONFIG,
        LAST_USED_INSTANCES
    }
}
