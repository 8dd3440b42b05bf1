/*
 * Supplies a SearchProvider by passing a RestClient, resolved at request time, to
 * AccountModule.provideSearchProvider. The constructor and create() only store references, and
 * each get() resolves the client and calls the module method again, with the result null-checked
 * by the static provideSearchProvider.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.model.provider.search.SearchProvider;
import com.atlassian.mobile.confluence.rest.RestClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountModule_ProvideSearchProviderFactory implements Factory<SearchProvider> {

    private final AccountModule module;

    private final Provider<RestClient> restClientProvider;

    public AccountModule_ProvideSearchProviderFactory(AccountModule module,
            Provider<RestClient> restClientProvider) {
        this.module = module;
        this.restClientProvider = restClientProvider;
    }

    @Override
    public SearchProvider get() {
        return provideSearchProvider(module, restClientProvider.get());
    }

    public static AccountModule_ProvideSearchProviderFactory create(AccountModule module,
            Provider<RestClient> restClientProvider) {
        return new AccountModule_ProvideSearchProviderFactory(module, restClientProvider);
    }

    /**
     * A null from the module method is turned into a NullPointerException rather than injected.
     */
    public static SearchProvider provideSearchProvider(AccountModule instance, RestClient restClient) {
        return Preconditions.checkNotNullFromProvides(instance.provideSearchProvider(restClient));
    }
}
