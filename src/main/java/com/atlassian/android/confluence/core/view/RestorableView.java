package com.atlassian.android.confluence.core.view;

import android.os.Parcelable;

/**
 * This is used to encapsulate saving and restoring the View state between configuration changes
 */
public interface RestorableView {

    Parcelable onSaveInstanceState();

    /**
     * Expects the Parcelable produced earlier by this view's onSaveInstanceState.
     */
    void onRestoreInstanceState(Parcelable state);

}
