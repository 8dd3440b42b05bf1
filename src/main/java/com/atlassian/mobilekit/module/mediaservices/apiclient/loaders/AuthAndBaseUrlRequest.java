/*
 * Callback handed to BaseLoader.requestAuth; onFailed also covers a success that arrived without
 * credentials or a base url.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.loaders;

import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaServicesAuth;

/**
 * Receives the credentials the host app supplied and the media API base url they are for.
 */
interface AuthAndBaseUrlRequest {
    void onSuccess(MediaServicesAuth auth, String baseUrl);

    void onFailed();
}
