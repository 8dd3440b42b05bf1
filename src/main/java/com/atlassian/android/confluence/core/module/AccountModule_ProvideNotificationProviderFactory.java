/*
 * Supplies a NotificationProvider by combining a RestClient and a DbClient through
 * AccountModule.provideNotificationProvider. get() resolves the REST client first and the database
 * client second, then calls the static provideNotificationProvider, which runs the module method
 * and null-checks what it returns. Each get() repeats this, since the factory keeps no built
 * instance.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.model.provider.notification.NotificationProvider;
import com.atlassian.android.confluence.db.DbClient;
import com.atlassian.mobile.confluence.rest.RestClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountModule_ProvideNotificationProviderFactory implements Factory<NotificationProvider> {

    private final AccountModule module;

    private final Provider<RestClient> restClientProvider;

    /**
     * Resolved lazily in get(), so the database client is not requested when the factory is
     * created.
     */
    private final Provider<DbClient> dbClientProvider;

    public AccountModule_ProvideNotificationProviderFactory(AccountModule module,
            Provider<RestClient> restClientProvider, Provider<DbClient> dbClientProvider) {
        this.module = module;
        this.restClientProvider = restClientProvider;
        this.dbClientProvider = dbClientProvider;
    }

    @Override
    public NotificationProvider get() {
        return provideNotificationProvider(module, restClientProvider.get(), dbClientProvider.get());
    }

    public static AccountModule_ProvideNotificationProviderFactory create(AccountModule module,
            Provider<RestClient> restClientProvider, Provider<DbClient> dbClientProvider) {
        return new AccountModule_ProvideNotificationProviderFactory(module, restClientProvider, dbClientProvider);
    }

    /**
     * A null from the module method is rejected by checkNotNullFromProvides with a
     * NullPointerException rather than returned.
     */
    public static NotificationProvider provideNotificationProvider(AccountModule instance, RestClient restClient,
            DbClient dbClient) {
        return Preconditions.checkNotNullFromProvides(instance.provideNotificationProvider(restClient, dbClient));
    }
}
