/*
 * Builds a UserProvider from a RestClient and an rx Scheduler via
 * AccountModule.provideUserProvider. The constructor and create() store the two providers; get()
 * resolves the client first and the scheduler second, then calls the static provideUserProvider,
 * which runs the module method and rejects null. Each get() repeats this, as nothing is cached.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.model.provider.user.UserProvider;
import com.atlassian.mobile.confluence.rest.RestClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.Scheduler;

public final class AccountModule_ProvideUserProviderFactory implements Factory<UserProvider> {

    private final AccountModule module;

    private final Provider<RestClient> clientProvider;

    /**
     * Which Scheduler arrives here depends on the binding behind this provider; the factory passes
     * it through unchanged as the module's second argument.
     */
    private final Provider<Scheduler> ioSchedulerProvider;

    public AccountModule_ProvideUserProviderFactory(AccountModule module,
            Provider<RestClient> clientProvider, Provider<Scheduler> ioSchedulerProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.ioSchedulerProvider = ioSchedulerProvider;
    }

    @Override
    public UserProvider get() {
        return provideUserProvider(module, clientProvider.get(), ioSchedulerProvider.get());
    }

    public static AccountModule_ProvideUserProviderFactory create(AccountModule module,
            Provider<RestClient> clientProvider, Provider<Scheduler> ioSchedulerProvider) {
        return new AccountModule_ProvideUserProviderFactory(module, clientProvider, ioSchedulerProvider);
    }

    /**
     * Parameters mirror the module method, client then scheduler; a null from it throws a
     * NullPointerException through checkNotNullFromProvides.
     */
    public static UserProvider provideUserProvider(AccountModule instance, RestClient client,
            Scheduler ioScheduler) {
        return Preconditions.checkNotNullFromProvides(instance.provideUserProvider(client, ioScheduler));
    }
}
