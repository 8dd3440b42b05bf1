/*
 * Builds the app-wide objects for the Confluence app from the single ConfluenceApp it holds:
 * preferences, database client, HTTP client, analytics, push registration, notifications and Rx
 * schedulers. Each provider receives its dependencies as parameters, so the caller must build them
 * in dependency order. One chain runs from tracking to the redirect interceptor, then to the
 * OkHttpClient, the account provider, the registration provider and the registration helper. The
 * only shared state is the confluenceApp reference. Every method is open, so a subclass can
 * replace any single object without touching the rest.
 */
package com.atlassian.android.confluence.core.module

import android.app.Application

import androidx.core.app.NotificationManagerCompat
import androidx.work.WorkManager

import com.atlassian.android.common.Product
import com.atlassian.android.common.rest.ServerMobileAppInterceptor
import com.atlassian.android.common.rest.UserAgentInterceptor
import com.atlassian.android.common.ui.messages.DefaultMessageDelegate
import com.atlassian.android.common.ui.messages.MessageDelegate
import com.atlassian.android.common.ui.theme.ThemeProvider
import com.atlassian.android.confluence.core.ConfluenceApp
import com.atlassian.android.confluence.core.ConfluenceSessionCookieStore
import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher
import com.atlassian.android.confluence.core.analytics.RedirectAnalytics
import com.atlassian.android.confluence.core.analytics.RedirectResponseInterceptor
import com.atlassian.android.confluence.core.helper.AppPrefs
import com.atlassian.android.confluence.core.model.provider.account.AccountProvider
import com.atlassian.android.confluence.core.model.provider.account.DefaultAccountProvider
import com.atlassian.android.confluence.core.model.provider.content.ContentActionProvider
import com.atlassian.android.confluence.core.model.provider.content.DefaultContentActionProvider
import com.atlassian.android.confluence.core.model.provider.push.DefaultRegistrationProvider
import com.atlassian.android.confluence.core.model.provider.push.RegistrationProvider
import com.atlassian.android.confluence.core.model.provider.push.TokenProvider
import com.atlassian.android.confluence.core.notification.NotificationActionHandler
import com.atlassian.android.confluence.core.notification.NotificationChannelHelper
import com.atlassian.android.confluence.core.push.FcmTokenProvider
import com.atlassian.android.confluence.core.push.RegistrationServiceHelper
import com.atlassian.android.confluence.core.ui.settings.FeedbackModuleDelegate
import com.atlassian.android.confluence.db.DbClient
import com.atlassian.android.confluence.db.RepositoryFactory
import com.atlassian.android.confluence.db.room.AppDatabase
import com.atlassian.android.processor.ErrorProcessor
import com.atlassian.confluence.server.R
import com.atlassian.server.analytics.api.AnalyticsTracking
import com.atlassian.server.analytics.api.AnonymousEventsTracker
import com.atlassian.server.appconfig.AppConfigProvider
import com.atlassian.server.appconfig.AppConfigProviderFactory
import com.atlassian.server.auth.login.LastKnownServerInstancesStore
import com.atlassian.server.common.SessionCookieStore

import okhttp3.OkHttpClient

import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The app is the Android context behind AppPrefs, DbClient, WorkManager and
 * NotificationManagerCompat, and because the property is open a subclass can supply a different
 * one.
 */
open class ConfluenceModule(open val confluenceApp: ConfluenceApp) {

  open fun provideApp(): Application = confluenceApp

  open fun provideAppPrefs(): AppPrefs {
    return AppPrefs(confluenceApp)
  }

  open fun getContentActionProvider(): ContentActionProvider {
    return DefaultContentActionProvider()
  }

  open fun provideDbClient(repositoryFactory: RepositoryFactory): DbClient =
    DbClient(confluenceApp, repositoryFactory)

  open fun provideAccountProvider(dbClient: DbClient,
                             okHttpClient: OkHttpClient,
                             sessionCookieStore: SessionCookieStore): AccountProvider =
    DefaultAccountProvider(confluenceApp, dbClient, okHttpClient, sessionCookieStore)

  open fun provideErrorProcessor(): ErrorProcessor {
    return ErrorProcessor()
  }

  /**
   * The analytics key is read from a string resource at call time, so the tracker is built with
   * whatever that resource holds for the current build.
   */
  open fun provideAnonymousTracking(app: ConfluenceApp): AnonymousEventsTracker {
    val amplitudeApiKey = app.getString(R.string.amplitude_key)
    return AnonymousEventsTracker(app, amplitudeApiKey)
  }

  /**
   * Returns the same tracker object it receives, so anything asking for AnalyticsTracking shares
   * one instance with the anonymous tracker rather than getting a separate one.
   */
  open fun provideUserTracking(tracker: AnonymousEventsTracker): AnalyticsTracking {
    return tracker
  }

  /**
   * Redirect analytics report through the shared tracking instance, which ties this interceptor to
   * provideUserTracking.
   */
  open fun provideRedirectResponseInterceptor(tracking: AnalyticsTracking): RedirectResponseInterceptor {
    return RedirectResponseInterceptor(RedirectAnalytics(tracking))
  }

  open fun provideAnalyticsDispatcher(tracker: AnalyticsTracking): ConnieAnalyticsDispatcher {
    return ConnieAnalyticsDispatcher(tracker)
  }

  open fun provideTokenProvider(appPrefs: AppPrefs): TokenProvider {
    return FcmTokenProvider(appPrefs)
  }

  open fun provideWorkManager(): WorkManager {
    return WorkManager.getInstance(confluenceApp)
  }

  /**
   * These are OkHttp network interceptors, so they see every actual network exchange, redirect
   * hops included. They run in the order added: the server-mobile-app interceptor sees the request
   * first, and the redirect interceptor sees the raw response first.
   */
  open fun provideOkHttpClient(serverMobileAppInterceptor: ServerMobileAppInterceptor,
                          userAgentInterceptor: UserAgentInterceptor,
                          redirectResponseInterceptor: RedirectResponseInterceptor): OkHttpClient =
    OkHttpClient.Builder()
        .addNetworkInterceptor(serverMobileAppInterceptor)
        .addNetworkInterceptor(userAgentInterceptor)
        .addNetworkInterceptor(redirectResponseInterceptor)
        .build()

  /**
   * Platform and build type are fixed strings. The installation id is read from prefs when this
   * method runs, and the same OkHttpClient and cookie store as the account provider should be
   * passed so that registration calls share the session.
   */
  open fun providePushNotificationProvider(dbClient: DbClient,
                                      accountProvider: AccountProvider,
                                      tokenProvider: TokenProvider,
                                      okHttpClient: OkHttpClient,
                                      appPrefs: AppPrefs,
                                      sessionCookieStore: SessionCookieStore): RegistrationProvider =
    DefaultRegistrationProvider("android", "release",
        appPrefs.installationId(), accountProvider, dbClient, tokenProvider, okHttpClient,
        sessionCookieStore)

  /**
   * Combines WorkManager with the registration provider so that push registration can be scheduled
   * as background work.
   */
  open fun provideRegistrationHelper(workManager: WorkManager,
                                registrationProvider: RegistrationProvider): RegistrationServiceHelper =
    RegistrationServiceHelper(workManager, registrationProvider)

  open fun provideFeedbackModuleDelegate(): FeedbackModuleDelegate {
    return FeedbackModuleDelegate()
  }

  /**
   * The three scheduler providers return the same type, so nothing stops a caller from swapping
   * them.
   */
  open fun provideIoScheduler(): Scheduler = Schedulers.io()

  open fun provideMainScheduler(): Scheduler = AndroidSchedulers.mainThread()

  open fun provideComputationScheduler(): Scheduler = Schedulers.computation()

  open fun provideNotificationChannelHelper(confluenceApp: ConfluenceApp,
                                       appPrefs: AppPrefs
  ): NotificationChannelHelper {
    return NotificationChannelHelper(confluenceApp, appPrefs)
  }

  /**
   * The IO and main schedulers are both Scheduler parameters, and passing them in the wrong order
   * still compiles. The handler receives applicationContext rather than the app object itself.
   */
  open fun provideNotificationActionHandler(confluenceApp: ConfluenceApp,
                                       accountProvider: AccountProvider,
                                       ioScheduler: Scheduler,
                                       mainScheduler: Scheduler,
                                       notificationManagerCompat: NotificationManagerCompat,
                                       notificationChannelHelper: NotificationChannelHelper
  ): NotificationActionHandler {

    return NotificationActionHandler(confluenceApp.applicationContext,
        accountProvider, ioScheduler, mainScheduler, notificationManagerCompat, notificationChannelHelper)
  }

  open fun provideNotificationManagerCompat(): NotificationManagerCompat {
    return NotificationManagerCompat.from(confluenceApp)
  }

  open fun provideSessionCookieStore(): SessionCookieStore {
    return ConfluenceSessionCookieStore()
  }

  /**
   * The config provider is created for the Confluence product through the shared factory.
   */
  open fun provideAppConfigProvider(): AppConfigProvider = AppConfigProviderFactory.newAppConfigProvider(Product.CONFLUENCE)

  /**
   * Needs the AppDatabase from DbModule, because the store is backed by its recent-instances DAO.
   */
  open fun provideLastKnownServerInstancesStore(appDatabase: AppDatabase): LastKnownServerInstancesStore =
      LastKnownServerInstancesStore(appDatabase.recentInstancesDao())

  open fun provideMessageDelegate(): MessageDelegate {
    return DefaultMessageDelegate()
  }

  /**
   * Expects the string from provideUserAgentHeader, since any String would compile here.
   */
  open fun provideUserAgentInterceptor(header: String): UserAgentInterceptor {
    return UserAgentInterceptor(header)
  }

  open fun provideServerMobileAppInterceptor(): ServerMobileAppInterceptor {
    return ServerMobileAppInterceptor()
  }

  /**
   * The theme is read from prefs when this method runs and is handed to ThemeProvider as a value.
   */
  open fun provideThemeProvider(appPrefs: AppPrefs): ThemeProvider =
    ThemeProvider(appPrefs.theme())

  /**
   * A fixed user agent header sent by UserAgentInterceptor, which is added to the OkHttpClient.
   */
  open fun provideUserAgentHeader(): String =
    "Confluence/3.0.4 AtlassianMobileApp"

}
