/*
 * Builds a RestClient from an OkHttpClient and a SessionCookieStore via
 * AccountModule.provideRestClient. get() resolves the HTTP client first and the cookie store
 * second, then calls the static provideRestClient, which runs the module method and rejects a null
 * result. Other factories in this package take a RestClient, but this class caches nothing, so
 * each get() asks the module for a client again.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.mobile.confluence.rest.RestClient;
import com.atlassian.server.common.SessionCookieStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AccountModule_ProvideRestClientFactory implements Factory<RestClient> {

    private final AccountModule module;

    private final Provider<OkHttpClient> okHttpClientProvider;

    /**
     * The cookie store is resolved only when get() runs, together with the OkHttpClient, and both
     * go to the module as a pair.
     */
    private final Provider<SessionCookieStore> sessionCookieStoreProvider;

    public AccountModule_ProvideRestClientFactory(
            AccountModule module,
            Provider<OkHttpClient> okHttpClientProvider,
            Provider<SessionCookieStore> sessionCookieStoreProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.sessionCookieStoreProvider = sessionCookieStoreProvider;
    }

    @Override
    public RestClient get() {
        return provideRestClient(module, okHttpClientProvider.get(), sessionCookieStoreProvider.get());
    }

    public static AccountModule_ProvideRestClientFactory create(AccountModule module,
            Provider<OkHttpClient> okHttpClientProvider, Provider<SessionCookieStore> sessionCookieStoreProvider) {
        return new AccountModule_ProvideRestClientFactory(module, okHttpClientProvider, sessionCookieStoreProvider);
    }

    /**
     * Argument order, HTTP client then cookie store, matches the module method; a null result
     * throws a NullPointerException via checkNotNullFromProvides.
     */
    public static RestClient provideRestClient(AccountModule instance, OkHttpClient okHttpClient,
            SessionCookieStore sessionCookieStore) {
        return Preconditions.checkNotNullFromProvides(instance.provideRestClient(okHttpClient, sessionCookieStore));
    }
}
