/*
 * Link span whose clicks a listener can take over: with no listener, or when it returns false, the
 * inherited URL opening runs, and if no activity can handle the URL a short toast is shown
 * instead.
 */
package com.atlassian.mobilekit.module.atlaskit.staging.span;

import android.content.ActivityNotFoundException;
import android.view.View;
import android.widget.Toast;

import com.atlassian.mobilekit.module.atlaskit.staging.R;

public class OverridableUrlSpan extends PrettyUrlSpan {

    public interface OnLinkClickListener {
        boolean onLinkClicked(String url);
    }

    private OnLinkClickListener listener;
    private String url;

    public OverridableUrlSpan(OnLinkClickListener listener, String url) {
        super(url);
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        if (listener == null || !listener.onLinkClicked(url)) {
            try {
                super.onClick(widget);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(widget.getContext(), R.string.no_activity_found_for_url, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
