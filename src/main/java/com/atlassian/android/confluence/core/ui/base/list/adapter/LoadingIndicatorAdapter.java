/*
 * Shows a single footer row that is either a loading indicator or an error state, relying on
 * SingleItemAdapter for visibility and notifications. Each of the three state setters updates
 * isError, shows or hides the row, then asks for position 0 to be rebound so the view's bind call
 * sees the new flag.
 */
package com.atlassian.android.confluence.core.ui.base.list.adapter;

import android.view.ViewGroup;

import com.atlassian.android.confluence.core.util.StringUtils;
import com.atlassian.android.confluence.core.view.ContentListLoadingItemView;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

public class LoadingIndicatorAdapter extends SingleItemAdapter<ContentListLoadingItemView> {

    private static final String TAG = StringUtils.trimTag(LoadingIndicatorAdapter.class.getSimpleName());

    private boolean isError = false;

    public interface RetryListener {
        void onRetryRequested();
    }

    public LoadingIndicatorAdapter(RetryListener retryListener) {
        // Any click on the row asks the listener to retry, whether or not it is currently showing
        // an error.
        super(view -> retryListener.onRetryRequested());
    }

    @Override
    protected ContentListLoadingItemView createView(ViewGroup parent) {
        return new ContentListLoadingItemView(parent.getContext());
    }

    @Override
    protected void bindView(ContentListLoadingItemView view) {
        view.bind(isError);
    }

    public void setLoading() {
        Sawyer.safe.v(TAG, "setLoading() called");
        isError = false;
        setIsVisible(true);
        notifyItemChanged();
    }

    public void setLoadingFinished() {
        Sawyer.safe.v(TAG, "setLoadingFinished() called");
        isError = false;
        setIsVisible(false);
        notifyItemChanged();
    }

    public void setError() {
        Sawyer.safe.v(TAG, "setError() called");
        isError = true;
        setIsVisible(true);
        notifyItemChanged();
    }

    @Override
    public String toString() {
        return "LoadingIndicatorAdapter{" +
            "isError=" + isError +
            '}';
    }
}
