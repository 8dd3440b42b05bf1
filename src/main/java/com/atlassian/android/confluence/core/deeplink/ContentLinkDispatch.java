/*
 * Turns an incoming URI into a one-shot PendingIntent that opens the page viewer, or returns null
 * so the next dispatch option can try it. URIs that start with the shortcut prefix are skipped
 * first. The content action provider then classifies the URI against a base URL, taken from the
 * logged-in account or, when there is none, parsed from the URI itself. Page-loading actions get a
 * viewer intent marked as a deep link with a unique action, and the back-stack flag chooses
 * between a synthesized parent stack and a fresh cleared task. All other actions are logged and
 * yield null.
 */
package com.atlassian.android.confluence.core.deeplink;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.TaskStackBuilder;

import com.atlassian.android.common.utils.RequestUtils;
import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.android.confluence.core.model.model.content.link.ContentLink;
import com.atlassian.android.confluence.core.model.provider.content.ContentActionProvider;
import com.atlassian.android.confluence.core.module.AccountComponent;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageActivity;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.ViewPageRequestFactory;
import com.atlassian.android.confluence.core.util.UriUtils;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import java.util.Locale;

import okhttp3.HttpUrl;

import static com.atlassian.android.common.utils.StateUtils.checkNotNull;

public class ContentLinkDispatch implements DispatchOption {
    /**
     * Also returned by toString(), so the delegate's "Attempting dispatch" log names this option.
     */
    private static final String TAG = ContentLinkDispatch.class.getSimpleName();

    private final ContentActionProvider contentActionProvider;

    /**
     * When true the viewer is opened on top of its manifest parent stack; when false it becomes
     * the root of a new, cleared task.
     */
    private final boolean includeBackStack;

    /**
     * Matched by a plain, case-sensitive string prefix against the whole URI, so those URIs are
     * left for ShortcutDispatch.
     */
    private final String appShortcutPrefix;

    public ContentLinkDispatch(ContentActionProvider contentActionProvider, boolean includeBackStack,
            String appShortcutPrefix) {
        checkNotNull(contentActionProvider, "contentActionProvider cannot be null");
        this.contentActionProvider = contentActionProvider;
        this.includeBackStack = includeBackStack;
        this.appShortcutPrefix = appShortcutPrefix;
    }

    @Nullable @Override public PendingIntent handleUri(@NonNull Context context, @NonNull Uri uri) {
        checkNotNull(context, "context cannot be null");
        checkNotNull(uri, "uri cannot be null");

        // Drop if this is to be handled by a shortcut
        if (uri.toString().startsWith(appShortcutPrefix)) {
            // Null tells DeepLinkDispatchDelegate.constructIntent to offer the URI to the next
            // option.
            return null;
        }

        final ContentLink action;
        // With no account logged in there is no known instance URL, so the else branch derives one
        // from the URI.
        AccountComponent accountComponent = ConfluenceApp.accountComponentFor(context);
        if (accountComponent != null) {
            final HttpUrl baseUrl = accountComponent.account().getBaseUrl();
            action = contentActionProvider.extractActionFromUri(uri.toString(), baseUrl);
        } else {
            // HttpUrl.parse returns null for input it cannot read as an http or https URL; that
            // case is logged and the URI is declined.
            @Nullable HttpUrl baseUrl = HttpUrl.parse(UriUtils.getBaseUrl(uri));
            if (baseUrl == null) {
                final String message =
                        "ContentLinkDispatch:handleUri(): baseUrl is NULL";
                Sawyer.safe.wtf(TAG, new IllegalStateException("ContentLinkDispatch:handleUri() baseUrl is NULL"),
                        message);
                return null;
            } else {
                action = contentActionProvider.extractActionFromUri(uri.toString(), baseUrl);
            }
        }


        // Only the three content-loading actions produce an intent; every other action breaks out
        // and the method returns null.
        switch (action.getAction()) {
            case LOAD_CONTENT_BY_PAGE_ID:
            case LOAD_CONTENT_BY_SPACE_KEY_AND_TITLE:
            case LOAD_HOME_PAGE_OF_SPACE:
                Intent intent =
                        ViewPageActivity.getIntent(context, ViewPageRequestFactory.createRequestFor(action));
                // Mark the intent as coming from a deep link
                intent.putExtra(".IS_DEEP_LINK", true);
                // A per-millisecond action makes each intent differ under Intent.filterEquals, so
                // the system does not match it to an earlier PendingIntent, e.g.
                // "com.atlassian.confluence.server.CONTENT_DEEPLINK.<millis>".
                intent.setAction(String.format(Locale.US, "%s.CONTENT_DEEPLINK.%d",
                        "com.atlassian.confluence.server", System.currentTimeMillis()));
                if (includeBackStack) {
                    // addNextIntentWithParentStack inserts the viewer's declared parent activities
                    // beneath it, so Back leads into the app rather than out of it.
                    return TaskStackBuilder.create(context)
                            .addNextIntentWithParentStack(intent)
                            .getPendingIntent(RequestUtils.nextId(), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    // CLEAR_TASK only takes effect together with NEW_TASK; together they make the
                    // viewer the sole activity of its task.
                    intent
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // FLAG_ONE_SHOT lets the PendingIntent be sent only once, and FLAG_IMMUTABLE
                    // stops the sender from filling in the intent.
                    return PendingIntent.getActivity(
                            context,
                            RequestUtils.nextId(),
                            intent,
                            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
                    );
                }
            // Anchors are logged as unexpected and declined.
            case LOAD_ANCHOR:
                Sawyer.safe.wtf(TAG, new Throwable(), "Anchor was requested during deep link. Should have been a "
                        + "LOAD_CONTENT instead.");
                break;
            // Declined here; if no later option takes it, DeepLinkDispatchDelegate.dispatch shows
            // a failure and opens the URI with another app.
            case LOAD_PROFILE:
                Sawyer.safe.d(TAG, "Got a profile link, will offer to open with browser");
                break;
            default:
                // The unsafe logger is used because the message includes the full URL.
                Sawyer.unsafe.d(TAG, "Unrecognised link, not handling. Action: %s URL %s", action.getAction(), uri);
        }

        return null;
    }

    @Override public String toString() {
        return TAG;
    }
}
