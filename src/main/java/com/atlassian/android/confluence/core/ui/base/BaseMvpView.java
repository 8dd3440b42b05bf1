/*
 * Mosby view contract plus one callback for showing an error with a request code.
 */
package com.atlassian.android.confluence.core.ui.base;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface BaseMvpView extends MvpView {
    void showError(Throwable throwable, int requestCode);
}
