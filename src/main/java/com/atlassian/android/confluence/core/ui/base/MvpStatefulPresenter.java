package com.atlassian.android.confluence.core.ui.base;

import android.os.Bundle;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * Adds Bundle save and restore plus lifecycle callbacks to the Mosby presenter. saveState and
 * restoreState must use matching keys.
 */
public interface MvpStatefulPresenter<V extends MvpView> extends MvpPresenter<V> {

    /**
     * A callback for when the view's creation process is complete.
     *
     * @param retainedState Whether or not the view is restored from a ViewState object.
     */
    void onViewCreated(boolean retainedState);

    /**
     * A callback specifically for saving presenter state to a {@link Bundle}.
     */
    void saveState(Bundle outState);

    /**
     * A callback specifically for restoring a presenter's state from a {@link Bundle}.
     */
    void restoreState(Bundle inState);

    /**
     * A callback for when configuration changes occur.
     */
    void onConfigChange();
}
