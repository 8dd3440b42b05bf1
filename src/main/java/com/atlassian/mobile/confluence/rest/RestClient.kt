/*
 * Builds one configured Retrofit from a copy of the given OkHttp client and hands out one wrapper
 * per API area, all sharing that Retrofit. Construction order matters: init sets retrofit first.
 * Each wrapper is then created on the first call to its accessor, and that same instance is
 * returned on every later call.
 */
package com.atlassian.mobile.confluence.rest

import com.atlassian.android.common.rest.BasicOkHttp3Authenticator
import com.atlassian.android.common.rest.utils.serializers.DateTimeSerializer
import com.atlassian.mobile.confluence.rest.comment.RestCommentClient
import com.atlassian.mobile.confluence.rest.content.RestContentClient
import com.atlassian.mobile.confluence.rest.content.location.RestDraftMetadataClient
import com.atlassian.mobile.confluence.rest.notification.RestNotificationClient
import com.atlassian.mobile.confluence.rest.notification.settings.RestNotificationSettingsClient
import com.atlassian.mobile.confluence.rest.push.RestPushNotificationClient
import com.atlassian.mobile.confluence.rest.search.DefaultRestSearchClient
import com.atlassian.mobile.confluence.rest.search.RestSearchClient
import com.atlassian.mobile.confluence.rest.space.RestSpaceClient
import com.atlassian.mobile.confluence.rest.user.RestUserClient
import com.google.gson.GsonBuilder
import okhttp3.CookieJar
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.joda.time.DateTime
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Entry point to one site's REST API for one signed-in user. Requests go to [baseUrl] with the
 * session cookies of [cookieJar], through [interceptor] (which adds the session headers), and
 * answer the site's basic-auth challenges with the proxy credentials when there are any. JSON is
 * read and written with Gson; dates as ISO-8601 strings or epoch milliseconds.
 */
class RestClient(
    okHttpClient: OkHttpClient,
    cookieJar: CookieJar,
    interceptor: Interceptor,
    baseUrl: String,
    proxyAuthenticationString: String?,
    proxyAuthenticationRealm: String?
) {

    /**
     * The Retrofit instance all the clients below are made from, for callers with interfaces of
     * their own.
     */
    val retrofit: Retrofit

    init {
        // newBuilder copies the given client's settings and shares its connection pool, leaving
        // that client unchanged. The interceptor is added at network level, so it also runs on
        // redirects and on requests repeated after an auth challenge.
        val clientBuilder = okHttpClient.newBuilder()
            .cookieJar(cookieJar)
            .addNetworkInterceptor(interceptor)
        // Both values are needed; if either is missing, the copied client keeps whatever
        // authenticators it already had.
        if (proxyAuthenticationString != null && proxyAuthenticationRealm != null) {
            val authenticator =
                BasicOkHttp3Authenticator(baseUrl, proxyAuthenticationString, proxyAuthenticationRealm)
            // The same authenticator answers server challenges (401) and proxy challenges (407).
            clientBuilder.authenticator(authenticator).proxyAuthenticator(authenticator)
        }
        // Dates read into DateTime use the registered serializer; all other types use Gson's
        // defaults.
        val gson = GsonBuilder()
            .registerTypeAdapter(DateTime::class.java, DateTimeSerializer())
            .create()
        // RxJavaCallAdapterFactory.create makes calls that run on the subscribing thread, so
        // callers choose the scheduler. Retrofit.Builder rejects a base URL that has no trailing
        // slash.
        retrofit = Retrofit.Builder()
            // Relative paths resolve below the base URL only when it ends with a slash.
            .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
            .client(clientBuilder.build())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    /**
     * by lazy is synchronized by default, so threads racing on first access still get one
     * instance; no wrapper touches retrofit before its accessor is called.
     */
    private val contentClient by lazy { RestContentClient(retrofit) }
    private val draftMetadataClient by lazy { RestDraftMetadataClient(retrofit) }
    private val commentClient by lazy { RestCommentClient(retrofit) }
    private val notificationClient by lazy { RestNotificationClient(retrofit) }
    private val notificationSettingsClient by lazy { RestNotificationSettingsClient(retrofit) }
    private val pushNotificationClient by lazy { RestPushNotificationClient(retrofit) }
    /**
     * Typed as the interface, so callers see only RestSearchClient and not the
     * DefaultRestSearchClient that implements it.
     */
    private val searchClient: RestSearchClient by lazy { DefaultRestSearchClient(retrofit) }
    private val spaceClient by lazy { RestSpaceClient(retrofit) }
    private val userClient by lazy { RestUserClient(retrofit) }

    fun content(): RestContentClient = contentClient

    /**
     * Where new pages can be created.
     */
    fun contentLocation(): RestDraftMetadataClient = draftMetadataClient

    fun comments(): RestCommentClient = commentClient

    fun notifications(): RestNotificationClient = notificationClient

    fun notificationSettings(): RestNotificationSettingsClient = notificationSettingsClient

    fun pushNotifications(): RestPushNotificationClient = pushNotificationClient

    fun search(): RestSearchClient = searchClient

    fun space(): RestSpaceClient = spaceClient

    fun user(): RestUserClient = userClient
}
