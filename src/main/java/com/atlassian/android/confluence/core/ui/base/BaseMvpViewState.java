/*
 * Tracks which of four display states a view is in, along with the last error and its request
 * code. The setStateShow methods update the shared currentViewState field. saveInstanceState and
 * restoreInstanceState round-trip that field, the error and the code through a Bundle, and apply
 * replays the matching view call. A session-timeout error is replayed as the empty state.
 */
package com.atlassian.android.confluence.core.ui.base;

import android.os.Bundle;

import com.atlassian.android.confluence.core.errors.exception.SessionTimeoutError;
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState;

/**
 * Base class for {@link RestorableViewState} that keeps track of different internal states and an optional Throwable.
 * <p>
 * This class does not keep any data. If the class needs to handle data, see {@link ListMvpViewState}.
 */
public class BaseMvpViewState<V extends MvpStateView> implements RestorableViewState<V> {

    private static final String VIEW_STATE_KEY = "VIEW_STATE_KEY";
    /**
     * The value -1 means no state has been set yet; it matches no branch in apply, so nothing is
     * shown.
     */
    protected int currentViewState = -1;

    public static final int STATE_LOADING = 0;
    public static final int STATE_CONTENT = 1;
    public static final int STATE_ERROR = 3;
    public static final int STATE_EMPTY = 2;

    private static final String REQUEST_CODE_KEY = "REQUEST_CODE_KEY";
    protected Throwable throwable;
    private int requestCode;


    private static final String THROWABLE_KEY = "THROWABLE_KEY";

    public BaseMvpViewState() {
    }

    /**
     * Only this setter stores the throwable and code. The other setters leave the old values in
     * place, and those are still saved.
     */
    public void setStateShowError(Throwable throwable, int requestCode) {
        this.requestCode = requestCode;
        this.throwable = throwable;
        currentViewState = STATE_ERROR;
    }

    public void setStateShowContent() {
        currentViewState = STATE_CONTENT;
    }

    public void setStateShowLoading() {
        currentViewState = STATE_LOADING;
    }

    public void setStateShowEmpty() {
        currentViewState = STATE_EMPTY;
    }

    @Override
    public void saveInstanceState(Bundle out) {
        out.putInt(VIEW_STATE_KEY, currentViewState);
        out.putInt(REQUEST_CODE_KEY, requestCode);
        out.putSerializable(THROWABLE_KEY, throwable);
    }

    @Override
    public RestorableViewState<V> restoreInstanceState(final Bundle in) {
        if (in == null) {
            return null;
        }

        // If the Bundle lacks the key, the state restores as content, which apply in this class
        // ignores; the request code then defaults to -1.
        currentViewState = in.getInt(VIEW_STATE_KEY, STATE_CONTENT);
        requestCode = in.getInt(REQUEST_CODE_KEY, -1);
        throwable = (Throwable)in.getSerializable(THROWABLE_KEY);
        return this;
    }

    @Override
    public void apply(V view, boolean retained) {
        // Content has no branch here. Subclasses such as ListMvpViewState render it themselves, so
        // content and -1 both leave the view untouched.
        if (currentViewState == STATE_LOADING) {
            view.showLoading();
        } else if (currentViewState == STATE_ERROR) {
            if (isThrowableStateless(throwable)) {
                view.showEmptyState();
            } else {
                view.showError(throwable, requestCode);
            }
        } else if (currentViewState == STATE_EMPTY) {
            view.showEmptyState();
        }
    }

    boolean isThrowableStateless(Throwable throwable) {
        return throwable instanceof SessionTimeoutError;
    }

    @Override
    public String toString() {
        return "BaseMvpViewState{" +
                "currentViewState=" + currentViewState +
                ", throwable=" + throwable +
                ", requestCode=" + requestCode +
                '}';
    }
}
