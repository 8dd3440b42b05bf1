package com.atlassian.android.confluence.core.deeplink;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.core.model.provider.content.ContentActionProvider;
import com.atlassian.android.confluence.core.module.AccountComponent;
import com.atlassian.android.confluence.core.ui.home.HomeActivity;
import com.atlassian.android.confluence.core.ui.launcher.LauncherActivity;
import com.atlassian.confluence.server.R;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import java.util.Locale;

import javax.inject.Inject;

/**
 * Activity for handling deep links into the application. Android requires that links are mapped to an activity which
 * is what this class is.
 * <p>
 * All of the work is done in onCreate(Bundle), which finishes the activity once the link has been dispatched.
 * The activity requires a {@link Uri} as the intent data; without one it finishes immediately.
 * </p>
 */
public class DeepLinkDispatchActivity extends Activity implements DeepLinkDispatchDelegate.DeepLinkDispatchCallback {

    private static final String TAG = DeepLinkDispatchActivity.class.getSimpleName();

    @Inject
    ContentActionProvider contentActionProvider;

    @Override protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no data it finishes before injection, so nothing else runs.
        Uri data = getIntent().getData();
        if (data == null) {
            finish();
            return;
        }

        // Must run before the dispatchers are built, because ContentLinkDispatch rejects a null
        // provider.
        ConfluenceApp.componentFor(this).inject(this);

        // The extra key is matched as spelled. The default of false gives the cleared-task launch.
        boolean backStack = getIntent().getBooleanExtra("DEEP_LINK_DISPATCH_ACTIVTY.BACK_STACK", false);

        String appShortcutScheme = getString(R.string.app_shortcut_scheme);
        String appShortcutPrefix = getString(R.string.app_shortcut_prefix, "com.atlassian.confluence.server");
        // Order matters: ContentLinkDispatch skips URIs carrying the shortcut prefix, leaving them
        // to ShortcutDispatch.
        DeepLinkDispatchDelegate delegate = new DeepLinkDispatchDelegate(
                this,
                new DispatchOption[] {
                        new ContentLinkDispatch(contentActionProvider, backStack, appShortcutPrefix),
                        // Always allow shortcuts to be processed by handling them specially
                        new ShortcutDispatch(appShortcutScheme)
                }
        );

        AccountComponent accountComponent = ConfluenceApp.accountComponentFor(this);
        if (accountComponent == null) {
            // Logged out, a shortcut link only opens the launcher, and the shortcut target is
            // dropped.
            if (data.toString().startsWith(appShortcutPrefix)) {
                startActivity(LauncherActivity.getIntent(this));
                finish();
                return;
            }

            // No account exists yet: drop the existing scheme in favour of 'https' (which it may already have)
            Uri httpify = data.buildUpon()
                    .scheme("https")
                    .build();

            // Finally, forward this uri to the launcher
            startActivity(LauncherActivity.getIntent(this, delegate.constructIntent(httpify, this), httpify));
        } else {
            // A link whose host differs from the account's offers logout unless it uses the
            // shortcut scheme. A null host counts as different.
            if (!accountComponent.account().getBaseUrl().host().equals(data.getHost())
                    && !appShortcutScheme.equals(data.getScheme())) {
                // An account is logged in with a different endpoint, don't handle this
                Intent intent = HomeActivity.getIntentOfferingLogout(this, data.toString());
                final String message =
                        "DeepLinkDispatchActivity:onCreate starting HomeActivity.getIntentOfferingLogout";
                Sawyer.safe.wtf(TAG, new Throwable("DeepLinkDispatchActivity error"), message);
                startActivityWithFix(intent);
            } else {
                // Everything is how it should be, attempt to dispatch
                delegate.dispatch(data, "com.atlassian.confluence.server", this.getApplicationContext());
            }
        }


        // Reached on every path that does not return early, so the activity never stays open.
        finish();
    }

    /**
     * Start the intent as if a deep link was opened.
     *
     * @param deepLinkIntent a PendingIntent that has been pre-constructed by e.g. TaskStackBuilder.
     * @param data the uri that was dispatched, passed on to the launcher
     */
    @Override public void startDeepLink(final PendingIntent deepLinkIntent, Uri data) {
        // The pending intent is handed to the launcher rather than sent directly.
        startActivityWithFix(LauncherActivity.getIntent(this, deepLinkIntent, data, false, false, false));
    }

    @Override public void showFailure() {
        Toast.makeText(this, R.string.dispatch_failed, Toast.LENGTH_LONG).show();
    }

    /**
     * Start the activity after giving the intent a unique action.
     *
     * @param activity the activity request.
     */
    private void startActivityWithFix(@NonNull Intent activity) {
        // A timestamped action keeps this intent distinct from earlier ones under
        // Intent.filterEquals.
        activity.setAction(String.format(Locale.US, "%s.DEEPLINK.%d",
                "com.atlassian.confluence.server", System.currentTimeMillis()));

        startActivity(activity);
    }
}
