/*
 * Sets the presenter's package-private content provider field directly, which works because this
 * class is in the same package.
 */
package com.atlassian.android.confluence.core.ui.home.content.recent;

import com.atlassian.android.confluence.core.model.provider.content.ContentProvider;

public final class RecentlyViewedPresenter_MembersInjector {
  public static void injectContentProvider(
      RecentlyViewedPresenter instance,
      ContentProvider contentProvider) {
    instance.contentProvider = contentProvider;
  }
}
