/*
 * Static helper that injection code calls to set the package-private profilePictureProvider field
 * of a NotificationView.
 */
package com.atlassian.android.confluence.core.ui.home.content.notification.view;

import com.atlassian.android.confluence.core.model.provider.profilepicture.ProfilePictureProvider;

public final class NotificationView_MembersInjector {
    public static void injectProfilePictureProvider(NotificationView view, ProfilePictureProvider profilePictureProvider) {
        view.profilePictureProvider = profilePictureProvider;
    }
}
