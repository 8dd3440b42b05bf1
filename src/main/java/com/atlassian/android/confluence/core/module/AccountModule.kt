/*
 * Builds the per-account object graph: each provide method constructs a concrete implementation
 * from the shared clients, schedulers and preferences passed in, plus values read from the Account
 * held in the constructor. The network layer comes first. provideRestClient and
 * authenticatedHttpClient both attach a cookie jar scoped to the account's base URL and the cookie
 * store's interceptor, and both apply the account's proxy credentials when they exist. Most
 * providers draw on the RestClient's sub-services and the DbClient's tables, and the higher-level
 * helpers take those providers as arguments, so callers must build the RestClient before the
 * providers and the providers before the factories. Apart from provideAccount, no method keeps
 * what it builds in a field.
 */
package com.atlassian.android.confluence.core.module

import com.atlassian.android.common.rest.BasicOkHttp3Authenticator
import com.atlassian.android.confluence.core.ConfluenceApp
import com.atlassian.android.confluence.core.account.GdprUserDataCleaner
import com.atlassian.android.confluence.core.account.UserDataCleaner
import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher
import com.atlassian.android.confluence.core.analytics.EyeballEventLogger
import com.atlassian.android.confluence.core.helper.AppPrefs
import com.atlassian.android.confluence.core.model.model.user.Account
import com.atlassian.android.confluence.core.model.provider.comment.CommentConverter
import com.atlassian.android.confluence.core.model.provider.comment.CommentProvider
import com.atlassian.android.confluence.core.model.provider.comment.DefaultCommentConverter
import com.atlassian.android.confluence.core.model.provider.comment.DefaultCommentProvider
import com.atlassian.android.confluence.core.model.provider.content.ContentProvider
import com.atlassian.android.confluence.core.model.provider.content.DefaultContentProvider
import com.atlassian.android.confluence.core.model.provider.content.metadata.DefaultDraftMetadataProvider
import com.atlassian.android.confluence.core.model.provider.content.metadata.DraftMetadataProvider
import com.atlassian.android.confluence.core.model.provider.notification.DefaultNotificationProvider
import com.atlassian.android.confluence.core.model.provider.notification.NotificationProvider
import com.atlassian.android.confluence.core.model.provider.notification.settings.DefaultNotificationSettingsProvider
import com.atlassian.android.confluence.core.model.provider.notification.settings.NotificationSettingsProvider
import com.atlassian.android.confluence.core.model.provider.profilepicture.DefaultProfilePictureProvider
import com.atlassian.android.confluence.core.model.provider.profilepicture.ProfilePictureProvider
import com.atlassian.android.confluence.core.model.provider.search.DefaultSearchProvider
import com.atlassian.android.confluence.core.model.provider.search.SearchProvider
import com.atlassian.android.confluence.core.model.provider.session.DefaultSessionProvider
import com.atlassian.android.confluence.core.model.provider.session.SessionProvider
import com.atlassian.android.confluence.core.model.provider.space.DefaultSpaceProvider
import com.atlassian.android.confluence.core.model.provider.space.SpaceProvider
import com.atlassian.android.confluence.core.model.provider.tree.DefaultTreeProvider
import com.atlassian.android.confluence.core.model.provider.tree.TreeProvider
import com.atlassian.android.confluence.core.model.provider.user.DefaultUserProvider
import com.atlassian.android.confluence.core.model.provider.user.UserProvider
import com.atlassian.android.confluence.core.notification.NotificationChannelHelper
import com.atlassian.android.confluence.core.notification.NotificationManager
import com.atlassian.android.confluence.core.ui.page.DraftDeletionHelper
import com.atlassian.android.confluence.core.ui.page.editor.EditPageRequestFactory
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.ViewPageRequestFactory
import com.atlassian.android.confluence.db.DbClient
import com.atlassian.mobile.confluence.rest.RestClient
import com.atlassian.mobile.confluence.rest.session.SessionApiInterface
import com.atlassian.mobile.confluence.rest.session.SessionDataSource
import com.atlassian.mobile.confluence.rest.session.SessionRemoteDataSource
import com.atlassian.server.analytics.api.AnalyticsLocalStore
import com.atlassian.server.analytics.api.AnalyticsRemoteStore
import com.atlassian.server.analytics.api.AnonymousEventsTracker
import com.atlassian.server.analytics.api.NoOpUserEventsTracker
import com.atlassian.server.analytics.api.UserEventsTracker
import com.atlassian.server.common.SessionCookieStore
import com.google.gson.Gson

import okhttp3.OkHttpClient

import rx.Scheduler

/**
 * Holds the account wide dependencies.
 */
class AccountModule(private val account: Account) {

  /**
   * Hands out the same Account instance that was given to the constructor, so every consumer of
   * this module sees one object.
   */
  fun provideAccount(): Account = account

  fun provideRestClient(
    okHttpClient: OkHttpClient,
    sessionCookieStore: SessionCookieStore
  ): RestClient {
    // The cookie jar is created from the base URL string, which binds stored cookies to this
    // account. When the account has no proxyAuth, both proxy arguments are passed as null.
    return RestClient(
      okHttpClient = okHttpClient,
      cookieJar = sessionCookieStore.createCookieJar(account.baseUrl.toString()),
      interceptor = sessionCookieStore.createInterceptor(),
      baseUrl = account.baseUrl.toString(),
      proxyAuthenticationString = account.proxyAuth?.authenticationString,
      proxyAuthenticationRealm = account.proxyAuth?.realm
    )
  }

  fun authenticatedHttpClient(
    okHttpClient: OkHttpClient,
    sessionCookieStore: SessionCookieStore
  ): OkHttpClient {
    val baseUrl = account.baseUrl.toString()
    // newBuilder copies the incoming client's configuration into a derived client, so the cookie
    // jar, interceptor and authenticator added here apply only to the returned client and not to
    // the okHttpClient argument.
    return okHttpClient.newBuilder()
      .cookieJar(sessionCookieStore.createCookieJar(baseUrl))
      .addNetworkInterceptor(sessionCookieStore.createInterceptor())
      .let {
        // If proxyAuth is null, the elvis returns the builder unchanged and no authenticator is
        // set. Otherwise a BasicOkHttp3Authenticator built from the base URL, authentication
        // string and realm becomes the authenticator OkHttp calls on 401 challenges.
        account.proxyAuth?.let { proxyAuth ->
          it.authenticator(
            BasicOkHttp3Authenticator(
              account.baseUrl,
              proxyAuth.authenticationString,
              proxyAuth.realm
            )
          )
        } ?: it
      }
      .build()
  }

  /**
   * Unlike the other providers, DefaultUserProvider receives the account base URL along with the
   * client and the IO scheduler it runs on.
   */
  fun provideUserProvider(client: RestClient, ioScheduler: Scheduler): UserProvider {
    return DefaultUserProvider(client, account.baseUrl, ioScheduler)
  }

  fun provideContentProvider(
    restClient: RestClient,
    dbClient: DbClient
  ): ContentProvider {
    return DefaultContentProvider(restClient, dbClient)
  }

  fun provideDraftMetadataProvider(
    restClient: RestClient,
    dbClient: DbClient
  ): DraftMetadataProvider {
    // This provider takes only the content-location service and two tables rather than the whole
    // clients. The treePages table is the same one handed to provideTreeProvider.
    return DefaultDraftMetadataProvider(
      restClient.contentLocation(),
      dbClient.draftMetadata(),
      dbClient.treePages()
    )
  }

  fun provideCommentConverter(userProvider: UserProvider): CommentConverter {
    return DefaultCommentConverter(userProvider)
  }

  /**
   * The account parameter shadows the constructor field, so the uniqueId comes from whichever
   * Account the caller supplies here.
   */
  fun provideCommentProvider(
    restClient: RestClient,
    dbClient: DbClient,
    commentConverter: CommentConverter,
    account: Account
  ): CommentProvider {
    return DefaultCommentProvider(restClient, dbClient, account.uniqueId, commentConverter)
  }

  fun provideNotificationProvider(
    restClient: RestClient,
    dbClient: DbClient
  ): NotificationProvider {
    return DefaultNotificationProvider(restClient.notifications(), dbClient.notifications())
  }

  fun provideNotificationSettingsProvider(
    restClient: RestClient,
    dbClient: DbClient,
    appPrefs: AppPrefs
  ): NotificationSettingsProvider {
    // Besides the two clients, the provider gets the installation id read from AppPrefs at call
    // time and a fixed literal string as its fourth argument.
    return DefaultNotificationSettingsProvider(
      restClient,
      dbClient,
      appPrefs.installationId(),
      "confluence-android-release"
    )
  }

  fun provideSearchProvider(restClient: RestClient): SearchProvider {
    return DefaultSearchProvider(restClient.search())
  }

  fun provideProfilePictureProvider(): ProfilePictureProvider {
    return DefaultProfilePictureProvider(account.baseUrl)
  }

  fun provideSpaceProvider(restClient: RestClient): SpaceProvider {
    return DefaultSpaceProvider(restClient.space())
  }

  fun provideTreeProvider(
    restClient: RestClient,
    dbClient: DbClient
  ): TreeProvider {
    // The tree provider needs both the space and content services and both tree tables, space and
    // page.
    return DefaultTreeProvider(
      restClient.space(),
      restClient.content(),
      dbClient.treeSpaces(),
      dbClient.treePages()
    )
  }

  fun provideEyeballEventLogger(tracker: ConnieAnalyticsDispatcher): EyeballEventLogger {
    return EyeballEventLogger(tracker)
  }

  @Suppress("FunctionMinLength")
  fun provideAnalyticsDispatcher(
    confluenceApp: ConfluenceApp,
    client: OkHttpClient,
    anonymousEventsTracker: AnonymousEventsTracker
  ): ConnieAnalyticsDispatcher {

    // The flag is read each time this method is called, so a dispatcher that was built earlier
    // keeps whichever tracker it received. When the flag is false, confluenceApp, client and
    // anonymousEventsTracker go unused.
    if (account.isAnalyticsEnabled) {
      val localStore = AnalyticsLocalStore(confluenceApp)

      // The remote store gets the plain client passed in, not the one from
      // authenticatedHttpClient, along with the account base URL as its rest URL.
      val remoteStore = AnalyticsRemoteStore(client = client, restUrl = account.baseUrl.toString())
      // Each call creates a fresh Gson, and the version name passed in is a fixed string literal.
      val tracker = UserEventsTracker(
        anonymousEventsTracker = anonymousEventsTracker,
        localStore = localStore,
        remoteStore = remoteStore,
        gson = Gson(),
        versionName = "3.0.4"
      )
      return ConnieAnalyticsDispatcher(tracker)
    }

    // With analytics disabled, the same dispatcher type wraps NoOpUserEventsTracker, so callers
    // such as provideEyeballEventLogger and provideDraftDeletionHelper need no branch of their
    // own.
    return ConnieAnalyticsDispatcher(NoOpUserEventsTracker())
  }

  fun provideNotificationManager(
    confluenceApp: ConfluenceApp,
    scheduler: Scheduler,
    profilePictureProvider: ProfilePictureProvider,
    appPrefs: AppPrefs,
    notificationChannelHelper: NotificationChannelHelper
  ): NotificationManager {
    return NotificationManager(
      confluenceApp,
      scheduler,
      profilePictureProvider,
      appPrefs,
      notificationChannelHelper
    )
  }

  fun provideViewPageRequestFactory(
    contentProvider: ContentProvider,
    spaceProvider: SpaceProvider
  ): ViewPageRequestFactory {
    // Opening a page needs both content and space lookups, so this factory depends on two
    // providers built earlier in this module.
    return ViewPageRequestFactory(contentProvider, spaceProvider)
  }

  fun provideEditRequestFactory(
    draftMetadataProvider: DraftMetadataProvider
  ): EditPageRequestFactory {
    return EditPageRequestFactory(draftMetadataProvider)
  }

  fun provideDraftDeletionHelper(
    contentProvider: ContentProvider,
    scheduler: Scheduler,
    analytics: ConnieAnalyticsDispatcher
  ): DraftDeletionHelper {
    // The analytics argument is whatever provideAnalyticsDispatcher returned, either the recording
    // or the no-op variant.
    return DraftDeletionHelper(contentProvider, scheduler, analytics)
  }

  fun provideGdprCleaner(confluenceApp: ConfluenceApp, dbClient: DbClient): UserDataCleaner {
    // The cleaner gets the application and the DbClient directly, not the account or any provider.
    return GdprUserDataCleaner(confluenceApp, dbClient)
  }

  /**
   * The session chain runs in the reverse of file order: provideSessionApiService, then this
   * method, then provideSessionProvider.
   */
  fun provideSessionDataSource(sessionApiInterface: SessionApiInterface): SessionDataSource {
    return SessionRemoteDataSource(sessionApiInterface)
  }

  fun provideSessionProvider(sessionDataSource: SessionDataSource): SessionProvider {
    return DefaultSessionProvider(sessionDataSource = sessionDataSource)
  }

  fun provideSessionApiService(restClient: RestClient): SessionApiInterface {
    // Retrofit's create returns a generated implementation of the interface whose calls go through
    // this RestClient's Retrofit instance, and so through its base URL and cookie setup.
    return restClient.retrofit.create(SessionApiInterface::class.java)
  }
}
