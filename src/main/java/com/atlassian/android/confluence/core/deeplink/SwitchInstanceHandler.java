/*
 * Offers to open a content URI belonging to a different instance in another app. The constructor
 * injects the provider first and then caches the logged-in account's base URL, so an account must
 * exist when it is built. promptAndSwitchInstance classifies the URI against that URL only to
 * reject anchors. It then rechecks that an account is present and shows a dialog whose single
 * button passes the URI to IntentUtils.openWithAnotherApp.
 */
package com.atlassian.android.confluence.core.deeplink;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.atlassian.android.common.app.utils.IntentUtils;
import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.core.model.model.content.link.ContentLink;
import com.atlassian.android.confluence.core.model.model.content.link.LinkAction;
import com.atlassian.android.confluence.core.model.provider.content.ContentActionProvider;
import com.atlassian.android.confluence.core.module.AccountComponent;
import com.atlassian.android.confluence.core.util.StringUtils;
import com.atlassian.confluence.server.R;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import javax.inject.Inject;

import okhttp3.HttpUrl;

/**
 * Responsible for prompting the user to open the content in the browser. Expected usage is when a page content uri
 * is detected for a different instance that the currently active account.
 */
public class SwitchInstanceHandler {
    private static final String TAG = StringUtils.trimTag(SwitchInstanceHandler.class.getSimpleName());

    @Inject
    ContentActionProvider contentActionProvider;

    /**
     * Captured once at construction, so later account changes are not reflected.
     */
    private final HttpUrl baseUrl;

    /**
     * Injection runs before the base URL lookup; accountComponentFor is dereferenced directly, so
     * no account means the constructor throws.
     */
    public SwitchInstanceHandler(@NonNull Context context) {
        ConfluenceApp.componentFor(context)
                .inject(this);
        baseUrl = ConfluenceApp.accountComponentFor(context)
                .account()
                .getBaseUrl();
    }

    public void promptAndSwitchInstance(@NonNull Activity activity, @NonNull String uri) {
        ContentLink action = contentActionProvider.extractActionFromUri(uri, baseUrl);
        // Anchor links are only logged; no dialog is shown for them.
        if (action.getAction() == LinkAction.LOAD_ANCHOR) {
            final String message = "Anchor is not supported when switching instances. Should have been LOAD_CONTENT.";
            Sawyer.safe.wtf(TAG, new Throwable(), message);
        } else {
            // Rechecked at call time because the account may be gone since construction; in that
            // case nothing is shown.
            final AccountComponent component = ConfluenceApp.accountComponentFor(activity);
            if (component == null) {
                final String message = "User not logged in";
                Sawyer.safe.wtf(TAG, new IllegalStateException("Tried to prompt user to switch instance when they are not logged in"),
                        message);
                return;
            }

            String message = activity.getString(R.string.deep_link_different_instance_body);
            // The dialog has only a positive button; dismissing it leaves the URI unopened.
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.deep_link_different_instance_heading)
                    .setMessage(message)
                    .setPositiveButton(R.string.deep_link_different_positive_button,
                            (dialog, which) -> openInBrowser(activity, uri))
                    .create()
                    .show();
        }
    }

    private void openInBrowser(@NonNull Activity activity, @NonNull String uri) {
        // Parses the stored string again because the dialog callback only holds the raw URI text.
        IntentUtils.openWithAnotherApp(Uri.parse(uri), activity, null);
    }
}
