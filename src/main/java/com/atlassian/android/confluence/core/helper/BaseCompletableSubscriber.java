package com.atlassian.android.confluence.core.helper;

import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import rx.observers.AsyncCompletableSubscriber;

/**
 * Simple implementation of {@link AsyncCompletableSubscriber}, which is a subscriber which does nothing with result
 */
public class BaseCompletableSubscriber extends AsyncCompletableSubscriber {
    private static final String TAG = BaseCompletableSubscriber.class.getSimpleName();

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Runtime exceptions are logged as failures that should never happen, other throwables as
        // ordinary errors. Nothing is rethrown.
        if (e instanceof RuntimeException) {
            Sawyer.safe.wtf(TAG, e, "Runtime error in chain!");
        } else {
            Sawyer.safe.e(TAG, e, "Error in chain!");
        }
    }
}
