/*
 * Holds the settings a host app supplies to media services: the Android context, user tracking, a
 * code presenter flag, and an asynchronous auth request that reports either an auth value with a
 * collections picker URI or a failure.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient;

import android.content.Context;
import android.net.Uri;

import com.atlassian.mobilekit.module.core.analytics.interfaces.AtlassianUserTracking;
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaAuthContext;
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaServicesAuth;

public interface MediaServicesConfiguration {

    interface MediaServicesAuthRequest {
        void onSuccess(MediaServicesAuth auth, Uri collectionsPickerUri);
        void onFailed();
    }
    void authRequest(MediaAuthContext context, MediaServicesAuthRequest request);
    Context getContext();
    AtlassianUserTracking getAtlassianUserTracking();
    /**
     * Yields false for any implementation that does not override it.
     */
    default Boolean codePresenterEnabled() {
        return Boolean.FALSE;
    }
}
