package com.atlassian.android.confluence.core.ui.base;

/**
 * Unlike BaseMvpView.showError, no request code comes with the throwable.
 */
public interface ErrorHandler {

    /**
     * Allows for a specific view to process errors thrown by a presenter.
     */
    void handleError(Throwable throwable);
}
