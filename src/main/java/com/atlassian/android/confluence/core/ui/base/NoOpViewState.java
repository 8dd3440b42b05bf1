/*
 * Meets Mosby's restorable view-state contract while keeping nothing: saving writes nothing,
 * restoring returns this same instance even for a null Bundle, and apply leaves the view
 * unchanged.
 */
package com.atlassian.android.confluence.core.ui.base;

import android.os.Bundle;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState;

/**
 * ViewState implementation that performs a no-op.
 */
public final class NoOpViewState<V extends MvpView> implements RestorableViewState<V> {

    @Override
    public void saveInstanceState(Bundle out) {
        //no-op
    }

    @Override
    public RestorableViewState<V> restoreInstanceState(Bundle in) {
        return this;
    }

    @Override
    public void apply(V view, boolean retained) {
        //no-op
    }
}
