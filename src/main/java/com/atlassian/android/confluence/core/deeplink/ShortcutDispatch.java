/*
 * Turns app-shortcut URIs whose path ends in /shortcut/<name> into PendingIntents, returning null
 * for anything else so other options or the delegate's fallback can act. The name "search" builds
 * a two-activity stack with home beneath search. The name "create" opens the page editor for a new
 * page in a fresh task. Any other name is logged and declined.
 */
package com.atlassian.android.confluence.core.deeplink;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.atlassian.android.common.utils.RequestUtils;
import com.atlassian.android.confluence.core.ui.home.HomeActivity;
import com.atlassian.android.confluence.core.ui.page.editor.EditPageActivity;
import com.atlassian.android.confluence.core.ui.page.editor.EditPageRequestFactory;
import com.atlassian.android.confluence.core.ui.search.SearchActivity;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import java.util.List;

import static com.atlassian.android.common.utils.StateUtils.checkNotNull;

public class ShortcutDispatch implements DispatchOption {

    private static final String TAG = ShortcutDispatch.class.getSimpleName();

    /**
     * Compared case-sensitively with Uri.getScheme(); only URIs with exactly this scheme are
     * considered.
     */
    private final String appShortcutScheme;

    public ShortcutDispatch(String appShortcutScheme) {
        this.appShortcutScheme = appShortcutScheme;
    }

    @Nullable @Override public PendingIntent handleUri(@NonNull Context context, @NonNull Uri uri) {
        checkNotNull(context, "ShortcutDispatch::handleUri() context cannot be null");
        checkNotNull(uri, "ShortcutDispatch::handleUri() uri cannot be null");

        // Check the scheme and that the input ends in */shortcut/<something>
        final List<String> pathSegments = uri.getPathSegments();

        // The size check guards the read of the second-to-last segment: segments
        // ["shortcut","search"] pass, while ["search"] alone is rejected before index -1 could be
        // read.
        if (pathSegments == null || pathSegments.size() <= 1 || !appShortcutScheme.equals(uri.getScheme())
                || !"shortcut"
                .equals(pathSegments.get(pathSegments.size() - 2))) {
            // Wrong format
            Sawyer.safe.d(TAG, "ShortcutDispatch::handleUri() Uri does not end in /shortcut/*; not handling");
            return null;
        }

        Sawyer.safe.d(TAG, "ShortcutDispatch::handleUri() Uri matches format; handling");

        final Intent dest;

        // The earlier size check guarantees at least two segments, so the last segment is non-null
        // and the string switch cannot throw.
        switch (uri.getLastPathSegment()) {
            case "search":
                final String message = "ShortcutDispatch:handleUri search requested opening HomeActivity";
                Sawyer.safe.wtf(TAG, new Throwable("ShortcutDispatch search requested error"), message);
                // Uses the framework TaskStackBuilder with addNextIntent, so the stack is exactly
                // home then search, with no manifest parents added.
                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);

                Intent oldHomeActivityIntent = HomeActivity.getIntent(context)
                        .putExtra(".IS_DEEP_LINK", false);
                taskStackBuilder.addNextIntent(oldHomeActivityIntent);
                Intent oldSearchIntent = SearchActivity.getIntent(context)
                        .putExtra(".IS_DEEP_LINK", false);
                taskStackBuilder.addNextIntent(oldSearchIntent);
                // This path uses request code 0, while the other paths in this package use
                // RequestUtils.nextId().
                return taskStackBuilder.getPendingIntent(0,
                        PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            // requestForCreate builds an editor request for a new page, which then gets the
            // fresh-task flags below.
            case "create":
                dest = EditPageActivity.getIntent(context, EditPageRequestFactory.requestForCreate());
                break;
            default:
                // An unknown shortcut name leaves dest null and is declined by the check below.
                dest = null;
                break;
        }

        if (dest == null) {
            final String message = "ShortcutDispatch::handleUri() dest is null, uri not handled: %s";
            Sawyer.safe.wtf(TAG, new Throwable("ShortcutDispatch::handleUri() dest is null"), message, uri.toString());
            return null;
        }

        // Start in a fresh task; shortcuts are not flagged as deep links
        dest.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(".IS_DEEP_LINK", false);

        // One-shot and immutable, like the intents built in ContentLinkDispatch.
        return PendingIntent.getActivity(context, RequestUtils.nextId(), dest,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override public String toString() {
        return TAG;
    }
}
