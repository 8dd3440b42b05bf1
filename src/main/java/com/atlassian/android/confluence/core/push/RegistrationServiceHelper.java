/*
 * Registers the current account for push notifications and falls back to background work when that
 * fails. register cancels any pending registration work first. It then subscribes to the
 * provider's registration on the io scheduler, and if that fails for any reason other than a
 * missing account, it enqueues PushRegistrationWorker to retry. The work-queue calls are delegated
 * to PushRegistrationWorker's static methods, using the shared WorkManager.
 * markRegistrationsAsDirty and cleanupRegistrations are separate entry points that run
 * independently of register.
 */
package com.atlassian.android.confluence.core.push;

import android.annotation.SuppressLint;

import androidx.work.WorkManager;

import com.atlassian.android.confluence.core.helper.BaseSubscriber;
import com.atlassian.android.confluence.core.model.provider.push.RegistrationProvider;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import rx.schedulers.Schedulers;

public class RegistrationServiceHelper {
    private static final String TAG = RegistrationServiceHelper.class.getSimpleName();

    private final RegistrationProvider registrationProvider;
    private final WorkManager workManager;

    public RegistrationServiceHelper(final WorkManager workManager,
            final RegistrationProvider registrationProvider) {
        this.workManager = workManager;
        this.registrationProvider = registrationProvider;
    }

    /**
     * Given a push token the current user is registered for push notifications.
     * <p>
     * If there is a failure registering an account a background job is enqueued that will repeat
     * the registration.
     */
    @SuppressLint("RxLeakedSubscription")
    public void register(final String pushToken) {
        // cancel any existing requests
        cancelRegistration();
        // The subscription is not stored, so nothing here can cancel it once started. Both the
        // work and its callbacks run on io threads.
        registrationProvider.register(pushToken)
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(success -> Sawyer.unsafe.i(TAG, "push registration succeeded: " + success),
                                       failure -> {
                                           Sawyer.safe.w(TAG, "register() failed to register for push notifications");
                                           // A missing account makes a background retry pointless,
                                           // so only this failure type skips scheduling. Every
                                           // other error is logged and re-enqueued as worker
                                           // registration.
                                           if (failure instanceof RegistrationProvider.AccountNotAvailable) {
                                               Sawyer.safe.i(TAG, "register() account not available, not triggering background registration");
                                           } else {
                                               Sawyer.safe.e(TAG, failure, "register()");
                                               startRegistration();
                                           }
                                       });
    }

    public void register() {
        // Delegates with a null token, so the provider decides how to register without one.
        register(null);
    }

    public void markRegistrationsAsDirty() {
        registrationProvider.markRegistrationsDirty()
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(new BaseSubscriber<>());
    }

    private void startRegistration() {
        // Used only from register's failure path, after cancelRegistration already cleared earlier
        // work at the start of that call.
        PushRegistrationWorker.registerCurrentAccount(workManager);
    }

    private void cancelRegistration() {
        PushRegistrationWorker.cancelRegistration(workManager);
    }

    public void cleanupRegistrations() {
        PushRegistrationWorker.cleanupRegistrations(workManager);
    }
}
