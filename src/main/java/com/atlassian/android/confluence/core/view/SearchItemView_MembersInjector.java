/*
 * Sets a view's injected profile picture provider by writing directly to its package-visible
 * field.
 */
package com.atlassian.android.confluence.core.view;

import com.atlassian.android.confluence.core.model.provider.profilepicture.ProfilePictureProvider;

public final class SearchItemView_MembersInjector {
  public static void injectProfilePictureProvider(SearchItemView instance,
      ProfilePictureProvider profilePictureProvider) {
    instance.profilePictureProvider = profilePictureProvider;
  }
}
