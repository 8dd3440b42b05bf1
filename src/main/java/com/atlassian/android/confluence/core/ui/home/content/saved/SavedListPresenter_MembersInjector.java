/*
 * Sets the saved list presenter's package-private content provider field directly from within the
 * same package.
 */
package com.atlassian.android.confluence.core.ui.home.content.saved;

import com.atlassian.android.confluence.core.model.provider.content.ContentProvider;

public final class SavedListPresenter_MembersInjector {
  public static void injectContentProvider(
      SavedListPresenter instance,
      ContentProvider contentProvider) {
    instance.contentProvider = contentProvider;
  }
}
