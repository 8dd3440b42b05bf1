package com.atlassian.android.confluence.core.helper;

import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import rx.Subscriber;

/**
 * Simple implementation of {@link Subscriber}
 * To be used when we don't mind to miss some results ({@link #onNext(Object)})
 * This class provides base implementation for {@link #onCompleted()} and {@link #onError(Throwable)}
 */
public class BaseSubscriber<T> extends Subscriber<T> {
    private static final String TAG = BaseSubscriber.class.getSimpleName();

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Runtime exceptions are logged as failures that should never happen, other throwables as
        // plain errors.
        if (e instanceof RuntimeException) {
            Sawyer.safe.wtf(TAG, e, "Runtime error in chain!");
        } else {
            Sawyer.safe.e(TAG, e, "Error in chain!");
        }
    }

    @Override
    public void onNext(T result) {

    }
}
