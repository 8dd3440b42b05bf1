package com.atlassian.android.confluence.core.store;

import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Extend to make state easily available through observables.
 * <p>
 * Including an initial state is optional but it is strongly recommended if your type represents
 * state going forward
 */
public class BaseStore<T> {
    private static final String TAG = BaseStore.class.getSimpleName();

    /**
     * A BehaviorSubject replays the latest state to each new subscriber. Without an initial state,
     * get() returns null and stream() emits nothing until the first setState.
     */
    private BehaviorSubject<T> subject = BehaviorSubject.create();

    public BaseStore() {
    }

    public BaseStore(T initialState) {
        setState(initialState);
    }

    public T get() {
        return subject.getValue();
    }

    public Observable<T> stream() {
        return subject.asObservable();
    }

    /**
     * Returns the same value it was given, so a caller can set state and use it in one expression.
     */
    protected T setState(T newState) {
        Sawyer.unsafe.v(TAG, "setState() called with: newState = [%s]", newState);
        subject.onNext(newState);
        return newState;
    }
}
