package com.atlassian.android.confluence.core.ui.base;

/**
 * A basic view contract for {@link BaseMvpViewState} state types. These handle the basic view
 * displays for stateless views.
 */
public interface MvpStateView extends BaseMvpView {
    /**
     * Notify the user that content is loading.
     */
    void showLoading();

    /**
     * Clear any loading message that may have been set with {@link #showLoading()}.
     */
    void hideLoading();

    /**
     * Allows the Presenter or View to notify the user that no data is available and there is no error.
     * This is the appropriate time to show 'zero data' messaging to the user.
     */
    void showEmptyState();

}
