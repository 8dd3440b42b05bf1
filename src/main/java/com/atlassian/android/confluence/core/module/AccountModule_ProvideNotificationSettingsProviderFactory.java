/*
 * Builds a NotificationSettingsProvider from a RestClient, a DbClient and AppPrefs via
 * AccountModule.provideNotificationSettingsProvider. The constructor and create() keep one
 * Provider per dependency without resolving it. get() resolves them in the order REST client,
 * database client, preferences, then calls the static provideNotificationSettingsProvider, which
 * invokes the module method and throws a NullPointerException if it returns null. No instance is
 * kept between calls.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.helper.AppPrefs;
import com.atlassian.android.confluence.core.model.provider.notification.settings.NotificationSettingsProvider;
import com.atlassian.android.confluence.db.DbClient;
import com.atlassian.mobile.confluence.rest.RestClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountModule_ProvideNotificationSettingsProviderFactory implements
        Factory<NotificationSettingsProvider> {

    private final AccountModule module;

    private final Provider<RestClient> restClientProvider;

    private final Provider<DbClient> dbClientProvider;

    /**
     * Declared with the fully qualified name, which is the same AppPrefs type as the import used
     * by create() and the static provider method.
     */
    private final Provider<com.atlassian.android.confluence.core.helper.AppPrefs> appPrefsProvider;

    public AccountModule_ProvideNotificationSettingsProviderFactory(
            AccountModule module,
            Provider<RestClient> restClientProvider,
            Provider<DbClient> dbClientProvider,
            Provider<com.atlassian.android.confluence.core.helper.AppPrefs> appPrefsProvider) {
        this.module = module;
        this.restClientProvider = restClientProvider;
        this.dbClientProvider = dbClientProvider;
        this.appPrefsProvider = appPrefsProvider;
    }

    @Override
    public NotificationSettingsProvider get() {
        // The three providers are resolved in argument order before the module is called, so a
        // failure in any of them stops the build before the module method runs.
        return provideNotificationSettingsProvider(module, restClientProvider.get(), dbClientProvider.get(),
                appPrefsProvider.get());
    }

    public static AccountModule_ProvideNotificationSettingsProviderFactory create(AccountModule module,
            Provider<RestClient> restClientProvider, Provider<DbClient> dbClientProvider,
            Provider<AppPrefs> appPrefsProvider) {
        return new AccountModule_ProvideNotificationSettingsProviderFactory(module, restClientProvider, dbClientProvider,
                appPrefsProvider);
    }

    /**
     * The argument order, REST client, database client, then preferences, has to match the module
     * method's parameters.
     */
    public static NotificationSettingsProvider provideNotificationSettingsProvider(AccountModule instance,
            RestClient restClient, DbClient dbClient, AppPrefs appPrefs) {
        return Preconditions.checkNotNullFromProvides(
                instance.provideNotificationSettingsProvider(restClient, dbClient, appPrefs));
    }
}
