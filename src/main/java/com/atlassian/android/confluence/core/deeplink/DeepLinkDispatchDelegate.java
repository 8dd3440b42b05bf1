package com.atlassian.android.confluence.core.deeplink;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.atlassian.android.common.app.utils.IntentUtils;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import static com.atlassian.android.common.utils.StateUtils.checkNotNull;

/**
 * Contains the business logic for routing incoming deep link requests through the application.
 */
public class DeepLinkDispatchDelegate {

    private static final String TAG = DeepLinkDispatchDelegate.class.getSimpleName();

    /**
     * Tried in array order; the first non-null PendingIntent wins.
     */
    private final DispatchOption[] dispatchOptions;

    /**
     * The view associated with this presenter.
     */
    private final DeepLinkDispatchCallback view;

    /**
     * Creates a new {@link DeepLinkDispatchDelegate} instance.
     *
     * @param dispatchOptions the chained list of DispatchOptions to be used in the delegate
     */
    public DeepLinkDispatchDelegate(DeepLinkDispatchCallback callback, DispatchOption[] dispatchOptions) {
        this.dispatchOptions = dispatchOptions;
        this.view = callback;
    }

    /**
     * Entry point for dispatch. Should be kept stupid, ideally only delegating work further down.
     *
     * @param uri the input uri to dispatch on. Should immediately validate the uri.
     * @param rootUrl the application id.
     */
    public void dispatch(@NonNull Uri uri, @NonNull String rootUrl, @NonNull Context context) {
        checkNotNull(uri, "DeepLinkDispatchDelegate::dispatch() uri cannot be null");
        checkNotNull(rootUrl, "DeepLinkDispatchDelegate::dispatch() appId cannot be null");
        checkNotNull(context, "DeepLinkDispatchDelegate::dispatch() context cannot be null");

        Sawyer.unsafe.d(TAG, "Link dispatch started, attempt to handle [%s]", uri);

        // Only NullPointerException and IllegalArgumentException fall back to the failure toast
        // and opening the URI in another app.
        try {
            PendingIntent intent = constructIntent(uri, context);
            view.startDeepLink(intent, uri);
        } catch (NullPointerException | IllegalArgumentException e) {
            // We can't open our own content, show a failure and offer to open with another application
            view.showFailure();
            IntentUtils.openWithAnotherApp(uri, context, null);
        }
    }

    /**
     * Given a URI, return a constructed intent pointing to its destination.
     *
     * @throws IllegalArgumentException if the Uri provided cannot be handled by this delegate.
     * @throws NullPointerException if context or uri is null
     */
    public PendingIntent constructIntent(Uri uri, @NonNull Context context) throws IllegalArgumentException {
        checkNotNull(uri, "DeepLinkDispatchDelegate::constructIntent() uri cannot be null");
        checkNotNull(context, "DeepLinkDispatchDelegate::constructIntent() context cannot be null");

        // Iterate through all options and offer them the uri, returning when one returns a non-null result
        for (DispatchOption dispatchOption : dispatchOptions) {
            Sawyer.unsafe.d(TAG, "Attempting dispatch with [%s]", dispatchOption);
            // A null result means this option declined, so the loop moves on.
            PendingIntent dest = dispatchOption.handleUri(context, uri);
            if (dest != null) {
                Sawyer.unsafe.d(TAG, "PendingIntent [%s] constructed", dest);
                return dest;
            }
        }
        // Thrown when every option declined, which includes an empty array.
        throw new IllegalArgumentException("Uri was not handled by any dispatch option");
    }

    /**
     * All of the possible methods in which the view associated with this presenter can be involved.
     */
    public interface DeepLinkDispatchCallback {
        void startDeepLink(PendingIntent destination, Uri data);

        void showFailure();
    }
}
