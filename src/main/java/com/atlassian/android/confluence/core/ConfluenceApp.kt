/*
 * Builds the app-wide dependency graph when the process starts, injects its own fields from it,
 * then restores the signed-in account from the database and builds a per-account component for it.
 * Order in onCreate matters: the graph must be built and injected before restoreDbAccount reads
 * dbClient, and the account restore must finish before push cleanup and theme analytics, which
 * both depend on whether an account was found. initWithAccount, updateAccount and logout move the
 * shared mutable pair account/accountComponent between signed-in and signed-out states. The
 * companion helpers let any Context reach these components through the application context.
 */
package com.atlassian.android.confluence.core

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration

import androidx.core.app.NotificationManagerCompat
import androidx.work.WorkManager

import com.atlassian.android.common.app.utils.FileUtils
import com.atlassian.android.common.ui.theme.ThemeProvider
import com.atlassian.android.common.ui.theme.ThemeSetting
import com.atlassian.android.confluence.core.account.GdprCleanupWorker
import com.atlassian.android.confluence.core.analytics.AnalyticsLifecycleCallbackHandler
import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher
import com.atlassian.android.confluence.core.analytics.ThemeProperty
import com.atlassian.android.confluence.core.feedback.AccountFeedbackDataProvider
import com.atlassian.android.confluence.core.helper.AppPrefs
import com.atlassian.android.confluence.core.model.model.user.Account
import com.atlassian.android.confluence.core.model.model.user.AccountConversion
import com.atlassian.android.confluence.core.model.provider.account.ConfluenceAccountInitializer
import com.atlassian.android.confluence.core.module.AccountComponent
import com.atlassian.android.confluence.core.module.AccountModule
import com.atlassian.android.confluence.core.module.ConfluenceComponent
import com.atlassian.android.confluence.core.module.ConfluenceModule
import com.atlassian.android.confluence.core.module.DaggerConfluenceComponent
import com.atlassian.android.confluence.core.push.RegistrationServiceHelper
import com.atlassian.android.confluence.db.DbClient
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.module.feedback.FeedbackModule
import com.atlassian.server.common.SessionCookieStore
import com.atlassian.server.common.account.ImageUtilsInitializer
import com.atlassian.server.logging.ReleaseLogTree
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.messaging.FirebaseMessaging

import javax.inject.Inject

import rx.schedulers.Schedulers

open class ConfluenceApp : Application(), ConfluenceAccountInitializer {
    /**
     * Null until restoreDbAccount or initWithAccount sets it, and reset to null by logout;
     * updateAccount only changes it while it is non-null.
     */
    private var account: Account? = null
    /**
     * Built from confluenceComponent in initWithAccount; null means no account has been restored
     * or set since start or since logout.
     */
    private var accountComponent: AccountComponent? = null
    @Inject
    open lateinit var appPrefs: AppPrefs

    /**
     * Not injected but assigned first thing in onCreate, so reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    open lateinit var confluenceComponent: ConfluenceComponent

    @Inject
    open lateinit var dbClient: DbClient

    @Inject
    open lateinit var registrationServiceHelper: RegistrationServiceHelper

    @Inject
    open lateinit var sessionCookieStore: SessionCookieStore

    @Inject
    open lateinit var themeProvider: ThemeProvider

    @Inject
    open lateinit var tracker: ConnieAnalyticsDispatcher

    @Inject
    open lateinit var workManager: WorkManager

    private val analyticsLifecycleCallbackHandler = AnalyticsLifecycleCallbackHandler()

    override fun onCreate() {
        super.onCreate()

        confluenceComponent = DaggerConfluenceComponent.builder()
            .confluenceModule(ConfluenceModule(this))
            .build()

        // Must run before any @Inject field is read: restoreDbAccount uses dbClient, and
        // initWithAccount uses registrationServiceHelper and workManager.
        confluenceComponent.inject(this)

        FeedbackModule.init(this)

        val logTree = ReleaseLogTree()
        // The same tree instance is planted on both the unsafe and the safe logger.
        Sawyer.unsafe.plant(logTree)
        Sawyer.safe.plant(logTree)

        enableAppOnlyFunctionality()

        // Blocks the main thread until the database query for the current account returns.
        restoreDbAccount()
        ImageUtilsInitializer.setSessionCookieStore(sessionCookieStore)
        registerActivityLifecycleCallbacks(analyticsLifecycleCallbackHandler)

        if (account != null) {
            // Clean up any left over registrations, only when there is an account
            registrationServiceHelper.cleanupRegistrations()
        }
        // Must run before trackThemeAnalytics below reads themeProvider.currentTheme.
        themeProvider.init()
        firebaseInit()

        upgradeSecurityProvider()

        // The launch theme event is only sent when an account was restored, because the account
        // component's eventLogger is used as the dispatcher.
        accountComponent?.eventLogger?.let { eventLogger ->
            trackThemeAnalytics(eventLogger)
        }
    }

    private fun firebaseInit() {
        // The !! makes startup throw NullPointerException if FirebaseOptions cannot be read from
        // resources.
        FirebaseApp.initializeApp(
            this,
            FirebaseOptions.fromResource(this)!!
        )
        // The token arrives asynchronously and is stored only on success; on failure the
        // previously stored value stays.
        FirebaseMessaging.getInstance().token.addOnSuccessListener {
            appPrefs.fcmToken().set(it)
        }
    }

    /**
     * Replaces any earlier accountComponent; reached both from restoreDbAccount at startup and
     * from outside once an account is available.
     */
    override fun initWithAccount(account: Account) {
        this.account = account
        this.accountComponent = this.confluenceComponent.create(AccountModule(account))

        registrationServiceHelper.register()

        FeedbackModule.setFeedbackDataProvider(AccountFeedbackDataProvider(account))

        GdprCleanupWorker.schedule(workManager)
    }

    /**
     * Copies only user and the receive timestamp onto the held account; if none is held those
     * values are dropped, yet the feedback provider still gets the new account.
     */
    override fun updateAccount(account: Account) {
        this.account?.user = account.user
        this.account?.receivedDateInUnixTimeInUtc = account.receivedDateInUnixTimeInUtc

        FeedbackModule.setFeedbackDataProvider(AccountFeedbackDataProvider(account))
    }

    /**
     * Synchronized so that concurrent callers cannot both run restoreDbAccount. Whenever the first
     * check finds null it logs a wtf, either because no user exists or because the call came
     * before the account was loaded, and may still return null.
     */
    @Synchronized
    open fun getAccountComponent(): AccountComponent? {
        if (accountComponent == null) {
            // Try to restore the account; this can be reached before the account was loaded.
            restoreDbAccount()

            if (accountComponent == null) {
                Sawyer.safe.wtf(TAG, IllegalStateException("getAccountComponent() called with no active user"), "User not logged in")
            } else {
                Sawyer.safe.wtf(TAG, IllegalStateException("getAccountComponent() called before account was loaded"), "Operations out of order")
            }
        }
        return accountComponent
    }

    private fun restoreDbAccount() {
        Sawyer.safe.i(TAG, "restoreDbAccount started")

        // subscribeOn moves the query onto the IO scheduler, but toBlocking().value() still makes
        // the calling thread wait for its result.
        val optional = dbClient.accounts().findCurrentAccount().subscribeOn(Schedulers.io()).toBlocking().value()
        if (optional.isPresent()) {
            account = AccountConversion.dbToAccount(optional.get())
            // Database clients are pointed at the user's uniqueId before initWithAccount builds
            // the account component.
            dbClient.updateClientsWithUser(account!!.uniqueId)
            initWithAccount(account!!)
            Sawyer.safe.i(TAG, "restoreDbAccount restored")
        } else {
            Sawyer.safe.i(TAG, "No DB account found, will initialize later")
        }
    }

    override fun logout() {
        // May as well clear any notifications upon logout, even though the Application process may not die.
        NotificationManagerCompat.from(this).cancelAll()
        appPrefs.clearFallbackNotificationsCount()

        // Warn all feedback parties that the account no longer exists
        FeedbackModule.setFeedbackDataProvider(AccountFeedbackDataProvider(null as Account?))

        // Alert any interested parties that the session has unauthenticated
        sendBroadcast(Intent("com.atlassian.confluence.server.USER_UNAUTHENTICATED_ACTION"))

        // With both cleared, the next getAccountComponent call queries the database again.
        account = null
        accountComponent = null

        // The completion callback is empty, so the result of clearing is ignored.
        FileUtils.clearCacheDirectories(this) {}
        GdprCleanupWorker.cancel(workManager)

    }

    private fun upgradeSecurityProvider() {
        // Runs asynchronously; success does nothing, and on failure Play services shows its error
        // notification for the given code.
        ProviderInstaller.installIfNeededAsync(
            this,
            object : ProviderInstaller.ProviderInstallListener {
                override fun onProviderInstalled() {
                }

                override fun onProviderInstallFailed(errorCode: Int, intent: Intent?) {
                    GoogleApiAvailability.getInstance().showErrorNotification(this@ConfluenceApp, errorCode)
                }
            }
        )
    }

    private fun trackThemeAnalytics(analyticsDispatcher: ConnieAnalyticsDispatcher) {
        // Masks uiMode down to its night bits; only UI_MODE_NIGHT_YES counts as dark, so
        // UI_MODE_NIGHT_UNDEFINED counts as light.
        val isDeviceDarkModeActive =
            (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

        val currentTheme = themeProvider.currentTheme
        // LIGHT and DARK map to strict options whatever the device mode is; SYSTEM follows the
        // device, so SYSTEM with night mode on becomes OPTION_DARK_SYSTEM.
        val themeOption =
            when (currentTheme) {
                ThemeSetting.LIGHT ->
                    ThemeProperty.OPTION_LIGHT_STRICT
                ThemeSetting.DARK ->
                    ThemeProperty.OPTION_DARK_STRICT
                ThemeSetting.SYSTEM ->
                    if (isDeviceDarkModeActive) {
                        ThemeProperty.OPTION_DARK_SYSTEM
                    } else {
                        ThemeProperty.OPTION_LIGHT_SYSTEM
                    }
            }

        analyticsDispatcher.trackEvent(
            "settings.theme.app.launched",
            mapOf("themeOption" to themeOption.value)
        )
    }

    private fun enableAppOnlyFunctionality() {}

    companion object {
        private val TAG = ConfluenceApp::class.java.simpleName

        fun from(context: Context): ConfluenceApp {
            // Throws ClassCastException if the application context is not a ConfluenceApp.
            return context.applicationContext as ConfluenceApp
        }

        @JvmStatic
        fun componentFor(context: Context): ConfluenceComponent {
            return from(context).confluenceComponent
        }

        @JvmStatic
        fun accountComponentFor(context: Context): AccountComponent? {
            // May return null, and may trigger a database restore through getAccountComponent.
            return from(context).getAccountComponent()
        }
    }
}
