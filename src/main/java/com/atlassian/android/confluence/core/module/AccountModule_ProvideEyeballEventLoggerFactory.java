/*
 * Supplies an EyeballEventLogger by passing a ConnieAnalyticsDispatcher, taken from its provider
 * at request time, to AccountModule.provideEyeballEventLogger. The constructor and create() only
 * store references, so nothing is built until get() runs, and each get() calls the module method
 * again because this class caches nothing.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.analytics.ConnieAnalyticsDispatcher;
import com.atlassian.android.confluence.core.analytics.EyeballEventLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountModule_ProvideEyeballEventLoggerFactory implements Factory<EyeballEventLogger> {

    private final AccountModule module;

    private final Provider<ConnieAnalyticsDispatcher> trackerProvider;

    public AccountModule_ProvideEyeballEventLoggerFactory(
            AccountModule module,
            Provider<ConnieAnalyticsDispatcher> trackerProvider) {
        this.module = module;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public EyeballEventLogger get() {
        return provideEyeballEventLogger(module, trackerProvider.get());
    }

    public static AccountModule_ProvideEyeballEventLoggerFactory create(AccountModule module,
            Provider<ConnieAnalyticsDispatcher> trackerProvider) {
        return new AccountModule_ProvideEyeballEventLoggerFactory(module, trackerProvider);
    }

    /**
     * Wraps the module call in checkNotNullFromProvides, so a module returning null fails here
     * with a NullPointerException rather than later where the logger is used.
     */
    public static EyeballEventLogger provideEyeballEventLogger(AccountModule instance, ConnieAnalyticsDispatcher tracker) {
        return Preconditions.checkNotNullFromProvides(instance.provideEyeballEventLogger(tracker));
    }
}
