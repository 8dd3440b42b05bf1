package com.atlassian.android.confluence.core.deeplink;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An interface for all dispatch options to extend. Handles initial processing of incoming uris.
 *
 * If the implementation is not satisfied with the input it can return null to signify this.
 */
public interface DispatchOption {

    /**
     * Handles an incoming uri.
     *
     * @param context an application context to be used in creating your intent
     * @param uri an input uri potentially pointing to deep link content.
     * @return a constructed PendingIntent that is ready to fire, or null to attempt for the next DispatchOption.
     */
    @Nullable PendingIntent handleUri(@NonNull Context context, @NonNull Uri uri);
}
