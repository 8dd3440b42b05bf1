package com.atlassian.android.confluence.core.model.provider.push;

import rx.Completable;
import rx.Observable;

/**
 * Push subscriptions of this device for the current account, with their local records.
 */
public interface RegistrationProvider {
    /**
     * Register a device for push notifications for the default tokenProvider.
     *
     * @return emits the push notification registration id
     */
    Observable<String> register();

    /**
     * Register a device for push notifications for the given token.
     *
     * @return emits the push notification registration id
     */
    Observable<String> register(String token);


    /**
     * @return emits the push notification registration id
     */
    Observable<String> unregister();


    /**
     * Marks all registrations in db as dirty.
     */
    Completable markRegistrationsDirty();

    /**
     * Cleans up dirty registrations.
     * <p>
     * Fails if at least one registration couldn't be unregistered from backend, but client-side data of the one that
     * failed won't be deleted (so that cleanup can be executed next time).
     */
    Completable cleanupRegistrations();

    /**
     * @return true if there is at least 1 registered id which is not marked dirty
     */
    Observable<Boolean> hasValidSubscription();

    /**
     * Raised when the current account can't be looked up.
     */
    class AccountNotAvailable extends RuntimeException {
    }

    /**
     * Cleanup unregistered fewer rows than it found; the failed rows stay stored for the next run.
     */
    class CleanupFailed extends RuntimeException {
    }
}
