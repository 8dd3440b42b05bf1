/*
 * Supplies a SpaceProvider by passing a RestClient to AccountModule.provideSpaceProvider. The
 * constructor and create() store the module and client provider; each get() resolves the client
 * and calls the static provideSpaceProvider, which runs the module method and null-checks the
 * result.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.model.provider.space.SpaceProvider;
import com.atlassian.mobile.confluence.rest.RestClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountModule_ProvideSpaceProviderFactory implements Factory<SpaceProvider> {

    private final AccountModule module;

    private final Provider<RestClient> restClientProvider;

    public AccountModule_ProvideSpaceProviderFactory(AccountModule module,
            Provider<RestClient> restClientProvider) {
        this.module = module;
        this.restClientProvider = restClientProvider;
    }

    @Override
    public SpaceProvider get() {
        return provideSpaceProvider(module, restClientProvider.get());
    }

    public static AccountModule_ProvideSpaceProviderFactory create(AccountModule module,
            Provider<RestClient> restClientProvider) {
        return new AccountModule_ProvideSpaceProviderFactory(module, restClientProvider);
    }

    /**
     * A null result from the module method becomes a NullPointerException rather than an injected
     * null.
     */
    public static SpaceProvider provideSpaceProvider(AccountModule instance, RestClient restClient) {
        return Preconditions.checkNotNullFromProvides(instance.provideSpaceProvider(restClient));
    }
}
