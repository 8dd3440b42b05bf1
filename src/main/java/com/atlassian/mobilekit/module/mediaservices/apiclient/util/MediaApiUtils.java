package com.atlassian.mobilekit.module.mediaservices.apiclient.util;

import android.net.Uri;

/**
 * Utility class with methods used by different Media Api classes.
 * For instance, for converting or validating strings to http endpoints
 */
public class MediaApiUtils {

    //=================================================================================
    // Constants
    //=================================================================================

    public static final String SCHEME_HTTPS = "https";

    //=================================================================================
    // Public Static Methods
    //=================================================================================

    /**
     * Arranges provided {@link Uri} with host validation, preparing
     * it to be appropriately queried for supported API.
     * Initially it extracts url, then sets a correct scheme type.
     *
     * @param uri {@link Uri} that should be arranged
     * @return a {@link Uri#buildUpon()} instance with updated information
     */
    public static Uri.Builder validateHost(Uri uri) {
        Uri.Builder url = uri.buildUpon();

        // Here is a scheme that is going to be used in order to query for APIs.
        final String scheme = uri.getScheme();

        // Validate if scheme isn't null, and looks correct (as expected)
        if (scheme == null || !scheme.equals(SCHEME_HTTPS)) {
            url.scheme(SCHEME_HTTPS);
        }

        // A builder is returned rather than a built Uri, so callers can add path segments or query
        // parameters before build().
        return url;
    }
}
