/*
 * Assigns the ProfilePictureProvider directly into ContentView's package-visible field, which is
 * why that field cannot be private.
 */
package com.atlassian.android.confluence.core.view;

import com.atlassian.android.confluence.core.model.provider.profilepicture.ProfilePictureProvider;

public final class ContentView_MembersInjector {
  public static void injectProfilePictureProvider(ContentView instance,
      ProfilePictureProvider profilePictureProvider) {
    instance.profilePictureProvider = profilePictureProvider;
  }
}
