/*
 * Adapts a Glide load target to an RxJava Observable. A loaded resource is emitted from a
 * BehaviorSubject, and a failed load ends it with a private LoadFailed error.
 */
package com.atlassian.android.confluence.core.notification;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class ObservableTarget<T> extends SimpleTarget<T> {
    /**
     * A BehaviorSubject replays its latest value or its error to late subscribers, so a result
     * that arrives before getResource() is subscribed is not lost.
     */
    private final BehaviorSubject<T> resource = BehaviorSubject.create();

    @Override
    public void onLoadFailed(@Nullable final Drawable errorDrawable) {
        resource.onError(new LoadFailed());
    }

    public Observable<T> getResource() {
        return resource;
    }

    @Override
    public void onResourceReady(final T resource, final Transition<? super T> transition) {
        this.resource.onNext(resource);
    }

    private static class LoadFailed extends RuntimeException {}
}
