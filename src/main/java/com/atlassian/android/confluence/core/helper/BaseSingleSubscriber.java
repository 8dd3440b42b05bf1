/*
 * Single subscriber that ignores the success value and logs failures. RuntimeExceptions are logged
 * at wtf level and other throwables at error level. Subclasses override onSuccess to use the
 * value.
 */
package com.atlassian.android.confluence.core.helper;

import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import rx.SingleSubscriber;

public class BaseSingleSubscriber<T> extends SingleSubscriber<T> {

    private static final String TAG = BaseSingleSubscriber.class.getSimpleName();

    @Override
    public void onSuccess(T value) {
        //Noop
    }

    @Override
    public void onError(Throwable error) {
        if (error instanceof RuntimeException) {
            Sawyer.safe.wtf(TAG, error, "Runtime error in chain!");
        } else {
            Sawyer.safe.e(TAG, error, "Error in chain!");
        }
    }

}
