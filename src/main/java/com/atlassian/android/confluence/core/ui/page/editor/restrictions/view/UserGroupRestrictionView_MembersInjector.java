/*
 * Sets the profile picture provider on a UserGroupRestrictionView by writing its package-visible
 * field directly, with no check for null.
 */
package com.atlassian.android.confluence.core.ui.page.editor.restrictions.view;

import com.atlassian.android.confluence.core.model.provider.profilepicture.ProfilePictureProvider;

public final class UserGroupRestrictionView_MembersInjector {

    public static void injectProfilePictureProvider(UserGroupRestrictionView instance,
            ProfilePictureProvider profilePictureProvider) {
        instance.profilePictureProvider = profilePictureProvider;
    }
}
