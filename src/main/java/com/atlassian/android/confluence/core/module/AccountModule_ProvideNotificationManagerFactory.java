/*
 * Builds a NotificationManager from five dependencies: the ConfluenceApp, an rx Scheduler, a
 * ProfilePictureProvider, AppPrefs and a NotificationChannelHelper. The constructor and create()
 * store a Provider for each without calling them, and get() resolves all five at request time and
 * forwards them to the static provideNotificationManager. That static method calls
 * AccountModule.provideNotificationManager and turns a null result into a NullPointerException.
 * Because nothing is cached, every get() yields whatever the module method returns for a fresh set
 * of resolved dependencies.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.core.helper.AppPrefs;
import com.atlassian.android.confluence.core.model.provider.profilepicture.ProfilePictureProvider;
import com.atlassian.android.confluence.core.notification.NotificationChannelHelper;
import com.atlassian.android.confluence.core.notification.NotificationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import rx.Scheduler;

public final class AccountModule_ProvideNotificationManagerFactory implements Factory<NotificationManager> {

    private final AccountModule module;

    private final Provider<ConfluenceApp> confluenceAppProvider;

    /**
     * Which Scheduler arrives here is fixed by the binding that supplies this provider; the
     * factory only forwards it.
     */
    private final Provider<Scheduler> schedulerProvider;

    private final Provider<com.atlassian.android.confluence.core.model.provider.profilepicture.ProfilePictureProvider> profilePictureProvider;

    private final Provider<AppPrefs> appPrefsProvider;

    private final Provider<NotificationChannelHelper> notificationChannelHelperProvider;

    /**
     * Only stores the providers; none is called here, so building this factory never triggers
     * construction of the notification dependencies.
     */
    public AccountModule_ProvideNotificationManagerFactory(
            AccountModule module,
            Provider<ConfluenceApp> confluenceAppProvider,
            Provider<Scheduler> schedulerProvider,
            Provider<com.atlassian.android.confluence.core.model.provider.profilepicture.ProfilePictureProvider> profilePictureProvider,
            Provider<AppPrefs> appPrefsProvider,
            Provider<NotificationChannelHelper> notificationChannelHelperProvider) {
        this.module = module;
        this.confluenceAppProvider = confluenceAppProvider;
        this.schedulerProvider = schedulerProvider;
        this.profilePictureProvider = profilePictureProvider;
        this.appPrefsProvider = appPrefsProvider;
        this.notificationChannelHelperProvider = notificationChannelHelperProvider;
    }

    @Override
    public NotificationManager get() {
        // Providers are resolved left to right in argument order; if one of them throws, the later
        // ones are not resolved and the module method is never called.
        return provideNotificationManager(module, confluenceAppProvider.get(), schedulerProvider.get(),
                profilePictureProvider.get(), appPrefsProvider.get(), notificationChannelHelperProvider.get());
    }

    public static AccountModule_ProvideNotificationManagerFactory create(AccountModule module,
            Provider<ConfluenceApp> confluenceAppProvider, Provider<Scheduler> schedulerProvider,
            Provider<ProfilePictureProvider> profilePictureProvider,
            Provider<AppPrefs> appPrefsProvider,
            Provider<NotificationChannelHelper> notificationChannelHelperProvider) {
        return new AccountModule_ProvideNotificationManagerFactory(module, confluenceAppProvider, schedulerProvider,
                profilePictureProvider, appPrefsProvider, notificationChannelHelperProvider);
    }

    /**
     * Parameters follow the module method's order exactly, so a new dependency has to be added at
     * the same position in get(), create(), the constructor and here.
     */
    public static NotificationManager provideNotificationManager(AccountModule instance,
            ConfluenceApp confluenceApp, Scheduler scheduler, ProfilePictureProvider profilePictureProvider,
            AppPrefs appPrefs, NotificationChannelHelper notificationChannelHelper) {
        return Preconditions.checkNotNullFromProvides(
                instance.provideNotificationManager(confluenceApp, scheduler, profilePictureProvider, appPrefs,
                        notificationChannelHelper));
    }
}
