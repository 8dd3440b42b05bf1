/*
 * Maps a stored profile picture path to a full URL.
 */
package com.atlassian.android.confluence.core.model.provider.profilepicture;

public interface ProfilePictureProvider {
    String getProfilePictureUrl(String profilePicturePath);
}
