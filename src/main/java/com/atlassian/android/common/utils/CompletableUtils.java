/*
 * Provides a Completable transformer that unsubscribes the upstream subscription once the
 * Completable completes or fails. The downstream subscriber is told about the terminal event
 * first, and only then is the subscription released. The wrapper keeps the subscription it
 * receives in onSubscribe, so a terminal event arriving before onSubscribe fails its null check
 * instead of unsubscribing.
 */
package com.atlassian.android.common.utils;

import rx.Completable;
import rx.CompletableSubscriber;
import rx.Subscription;

@Deprecated
public final class CompletableUtils {

    /**
     * Throwing here means even reflective construction cannot produce an instance.
     */
    private CompletableUtils() {
        throw new UnsupportedOperationException("not intended for instantiation");
    }

    public static Completable.Transformer unsubscribeOnTerminate() {
        // lift wraps each downstream subscriber in its own DoUnsubscribeOnTerminate, so the stored
        // subscription belongs to that one subscriber.
        return completable -> completable.lift(DoUnsubscribeOnTerminate::new);
    }

    private static class DoUnsubscribeOnTerminate implements CompletableSubscriber {

        private final CompletableSubscriber actual;

        private Subscription subscription;

        DoUnsubscribeOnTerminate(CompletableSubscriber actual) {
            this.actual = StateUtils.checkNotNull(
                    actual,
                    "DoUnsubscribeOnTerminate::<init> actual cannot be null"
            );
        }

        @Override
        public void onCompleted() {
            StateUtils.checkNotNull(
                    subscription,
                    "DoUnsubscribeOnTerminate::onCompleted() subscription cannot be null"
            );

            actual.onCompleted();
            // Runs after the downstream onCompleted returns, so completion is delivered before the
            // subscription is released.
            subscription.unsubscribe();
        }

        @Override
        public void onError(Throwable e) {
            // The finally block makes the unsubscribe run even when the downstream onError throws.
            try {
                actual.onError(e);
            } finally {
                StateUtils.checkNotNull(
                        subscription,
                        "DoUnsubscribeOnTerminate::onError() subscription cannot be null"
                );

                subscription.unsubscribe();
            }
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            this.subscription = subscription;
            actual.onSubscribe(subscription);
        }
    }
}
