/*
 * Turns a profile picture path into an absolute URL string resolved against a fixed base URL. It
 * returns null when the path is null or cannot be resolved.
 */
package com.atlassian.android.confluence.core.model.provider.profilepicture;

import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import okhttp3.HttpUrl;

public class DefaultProfilePictureProvider implements ProfilePictureProvider {
    private static final String TAG = DefaultProfilePictureProvider.class.getSimpleName();

    private final HttpUrl baseUrl;

    public DefaultProfilePictureProvider(HttpUrl baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public String getProfilePictureUrl(String profilePicturePath) {
        if (profilePicturePath == null) {
            return null;
        }

        final String path;
        if (profilePicturePath.startsWith("/")) {
            path = profilePicturePath;
        } else {
            path = "/" + profilePicturePath;
        }

        final HttpUrl httpUrl = baseUrl.resolve(path);
        // resolve returns null when the result is not a valid http or https URL. That case is
        // logged and reported as null rather than thrown.
        if (httpUrl == null) {
            Sawyer.unsafe.e(TAG, "Unable to resolve URL with path [%s]", path);
            return null;
        }

        return httpUrl.toString();
    }
}
