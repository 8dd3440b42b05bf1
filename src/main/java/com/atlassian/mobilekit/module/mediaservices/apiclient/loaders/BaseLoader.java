/*
 * Holds the host app's configuration for a loader and adapts the host's credential callback into
 * AuthAndBaseUrlRequest. On the way it turns the base Uri into a string and treats missing
 * credentials or a missing Uri as failure. The anonymous MediaApiClientConfiguration does not look
 * anything up at construction; it reads the package name and version from the Context on every
 * call.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.loaders;

import android.net.Uri;

import com.atlassian.mobilekit.module.mediaservices.apiclient.MediaCollectionRequest;
import com.atlassian.mobilekit.module.mediaservices.apiclient.MediaServicesConfiguration;
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaAuthContext;
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaServicesAuth;
import com.atlassian.mobilekit.module.mediaservices.apiclient.fetcher.ApiClientBase;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaCollection;
import com.atlassian.mobilekit.module.mediaservices.apiclient.util.MediaCollectionUtils;

/**
 * Common ground of the loaders: the host app's configuration, asking it for credentials, and the
 * product name and version the API client reports.
 */
public abstract class BaseLoader {
    private final MediaServicesConfiguration mediaServicesConfiguration;

    /**
     * Set when the caller cancels; a new request clears it.
     */
    protected boolean cancelled = false;

    protected final ApiClientBase.MediaApiClientConfiguration mediaApiClientConfiguration;

    protected BaseLoader(MediaServicesConfiguration mediaServicesConfiguration) {
        this.mediaServicesConfiguration = mediaServicesConfiguration;
        // The product name is the host app's package name. The version goes through appVersion on
        // each call, so it is never cached here.
        this.mediaApiClientConfiguration = new ApiClientBase.MediaApiClientConfiguration() {
            @Override
            public String getProductName() {
                return mediaServicesConfiguration.getContext().getPackageName();
            }

            @Override
            public String getProductVersion() {
                return appVersion();
            }
        };
    }

    public MediaServicesConfiguration getMediaServicesConfiguration() {
        return mediaServicesConfiguration;
    }

    /**
     * Asks the host app for credentials for the context; the answer comes with the base url the
     * host app gave for the media API.
     */
    protected void requestAuth(MediaAuthContext context, final AuthAndBaseUrlRequest request) {
        mediaServicesConfiguration.authRequest(context, new MediaServicesConfiguration.MediaServicesAuthRequest() {
            @Override
            public void onSuccess(MediaServicesAuth auth, Uri baseUri) {
                // A success that lacks either value is reported as onFailed, so request.onSuccess
                // only ever receives a non-null auth and base url string.
                if (auth == null || baseUri == null) {
                    request.onFailed();
                    return;
                }
                request.onSuccess(auth, baseUri.toString());
            }

            @Override
            public void onFailed() {
                request.onFailed();
            }
        });
    }

    /**
     * A request that answers with the given collection, or null when it has no name.
     */
    protected MediaCollectionRequest getDefaultCollectionRequestOrNull(final MediaCollection mediaCollection) {
        // Whether a collection counts as present is decided by
        // MediaCollectionUtils.hasCollectionInformation; when it does, the request answers
        // synchronously with this same instance on every call.
        if (!MediaCollectionUtils.hasCollectionInformation(mediaCollection)) {
            return null;
        }
        return new MediaCollectionRequest() {
            @Override
            public MediaCollection collectionRequest() {
                return mediaCollection;
            }
        };
    }

    /**
     * Falls back to "0" when versionName is null or blank (for example "  "), and also when the
     * package lookup throws. The reported version is therefore never null or empty.
     */
    private String appVersion() {
        try {
            String version = mediaServicesConfiguration.getContext().getPackageManager()
                    .getPackageInfo(mediaServicesConfiguration.getContext().getPackageName(), 0).versionName;
            return version == null || version.trim().isEmpty() ? "0" : version;
        } catch (Exception e) {
            return "0";
        }
    }
}
