/*
 * Builds a fresh Account from a Confluence server. It requests server info and the current user
 * through a cached RestClient, combines the two into an Account, saves it to the database and
 * hands it to the account initializer. The RestClient is kept while baseUrl and the proxy values
 * stay the same, and logout drops it. Logout also clears the session cookie store before handing
 * off to BaseAccountProvider.
 */
package com.atlassian.android.confluence.core.model.provider.account

import com.atlassian.android.common.Product
import com.atlassian.android.common.coroutines.rxSingle
import com.atlassian.android.common.utils.getEpochSeconds
import com.atlassian.android.confluence.core.model.model.ConversionUtils
import com.atlassian.android.confluence.core.model.model.user.Account
import com.atlassian.android.confluence.core.model.model.user.AccountConversion
import com.atlassian.android.confluence.core.model.model.user.User
import com.atlassian.android.confluence.db.DbClient
import com.atlassian.mobile.confluence.rest.RestClient
import com.atlassian.server.common.SessionCookieStore
import com.atlassian.server.serverinfo.ServerInfoProviderFactory
import com.atlassian.server.serverinfo.data.ServerInfo

import kotlinx.coroutines.GlobalScope

import okhttp3.HttpUrl
import okhttp3.OkHttpClient

import org.joda.time.DateTime

import retrofit2.Retrofit

import rx.Observable
import rx.Single

class DefaultAccountProvider(
    private val accountInitializer: ConfluenceAccountInitializer,
    dbClient: DbClient,
    private val okHttpClient: OkHttpClient,
    private val sessionCookieStore: SessionCookieStore
) : BaseAccountProvider(accountInitializer, dbClient) {

    /**
     * Created on first use and reused while later calls pass the same baseUrl and proxy values;
     * other values, or logout, replace it.
     */
    private var restClient: RestClient? = null
    /**
     * Holds the baseUrl and proxy values that restClient was built with. getRestClient compares it
     * with list equality to decide whether to reuse the client.
     */
    private var restClientKey: List<String?>? = null

    override fun getFreshAccount(
        baseUrl: HttpUrl,
        proxyAuthenticationString: String?,
        proxyAuthenticationRealm: String?,
        instanceKey: String
    ): Observable<Account> {

        // Both getRestClient calls use the same key, so the user request runs on the same
        // RestClient as the server-info request. onErrorReturn absorbs server-info errors, but an
        // error from the user request still fails the whole chain.
        return getServerInfo(
            baseUrl.toString(),
            getRestClient(baseUrl.toString(), proxyAuthenticationString, proxyAuthenticationRealm).retrofit
        )
            // Fall back to default server info when it can't be fetched
            .onErrorReturn {
                // The fallback is a Success, so createAccount reads its fields instead of using
                // its own non-Success defaults.
                ServerInfo.Success(false, false, false, true)
            }
            .zipWith(
                getRestClient(baseUrl.toString(), proxyAuthenticationString, proxyAuthenticationRealm)
                    .user().currentUser.toSingle()
            ) { serverInfo, restUser ->
                val user = ConversionUtils.restToUser(restUser)
                // This runs only after both singles have emitted. In RxJava 1, toSingle on the
                // user observable errors if it emits nothing or more than one item.
                createAccount(
                    baseUrl,
                    proxyAuthenticationString,
                    proxyAuthenticationRealm,
                    instanceKey,
                    user,
                    serverInfo
                )
            }.toObservable()
            .doOnNext {
                // Each emitted Account is saved first and then passed to the initializer, both
                // before downstream subscribers receive it.
                dbClient.accounts().saveAccount(AccountConversion.accountToDb(it))
                accountInitializer.updateAccount(it)
            }
    }

    /**
     * Wraps the suspend call in an Rx Single through GlobalScope, so the request is not bound to
     * any caller's scope. A new server-info provider is created on each call.
     */
    private fun getServerInfo(baseUrl: String, retrofit: Retrofit): Single<ServerInfo> {
        val serverInfoProvider = ServerInfoProviderFactory.create(Product.CONFLUENCE)

        return GlobalScope.rxSingle {
            serverInfoProvider.getServerInfo(baseUrl, retrofit)
        }
    }

    private fun createAccount(
        baseUrl: HttpUrl,
        proxyAuthenticationString: String?,
        proxyAuthenticationRealm: String?,
        instanceKey: String,
        user: User,
        serverInfo: ServerInfo
    ): Account {
        val useNewCreateMetadataApi: Boolean
        val isSupportAnalytics: Boolean
        // Any ServerInfo that is not a Success falls back to false for useNewCreateMetadataApi and
        // true for isSupportAnalytics.
        if (serverInfo is ServerInfo.Success) {
            useNewCreateMetadataApi = serverInfo.useNewCreateMetadataApi
            isSupportAnalytics = serverInfo.isSupportAnalytics
        } else {
            useNewCreateMetadataApi = false
            isSupportAnalytics = true
        }
        // The creation time is set to now, in epoch seconds.
        return Account(
            baseUrl, Account.ProxyAuth.createFrom(proxyAuthenticationString, proxyAuthenticationRealm), instanceKey, user,
            true, getEpochSeconds(DateTime.now()), "", isSupportAnalytics, useNewCreateMetadataApi
        )
    }

    /**
     * Clearing cookies and dropping the cached client means the next getRestClient call builds a
     * new client with a new cookie jar. The base-class logout runs last.
     */
    override fun logout() {
        accountInitializer.logout()
        sessionCookieStore.clear()
        restClient = null
        super.logout()
    }

    private fun getRestClient(
        baseUrl: String, proxyAuthenticationString: String?,
        proxyAuthenticationRealm: String?
    ): RestClient {

        val key = listOf(baseUrl, proxyAuthenticationString, proxyAuthenticationRealm)
        // For example, a first call with URL A builds a client. A later call with A and the same
        // proxy values reuses it. A call with a different realm builds a new client and replaces
        // the key.
        if (restClient == null || restClientKey != key) {
            restClient = createRestClient(baseUrl, proxyAuthenticationString, proxyAuthenticationRealm)
            restClientKey = key
        }

        return restClient
            ?: throw NullPointerException("null cannot be cast to non-null type com.atlassian.mobile.confluence.rest.RestClient")
    }

    private fun createRestClient(
        baseUrl: String, proxyAuthenticationString: String?,
        proxyAuthenticationRealm: String?
    ): RestClient {

        // The cookie jar comes from the shared session cookie store and is scoped to baseUrl, and
        // the store's interceptor is attached. Every client built here reuses the single injected
        // OkHttpClient.
        return RestClient(
            okHttpClient,
            sessionCookieStore.createCookieJar(baseUrl),
            sessionCookieStore.createInterceptor(),
            baseUrl,
            proxyAuthenticationString,
            proxyAuthenticationRealm
        )
    }
}
