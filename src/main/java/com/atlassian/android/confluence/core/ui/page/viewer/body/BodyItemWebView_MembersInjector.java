/*
 * Each static method assigns one collaborator straight into a package-private field of
 * BodyItemWebView. No method checks for null, and a second call simply replaces the value.
 * BodyItemWebView's constructor reads scrollHelper and onSizeChanged reads the scroll position
 * manager and restorer. So these fields must be set before construction finishes and before the
 * first layout pass. Navigation helper and theme provider are set the same way.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.body;

import com.atlassian.android.common.ui.theme.ThemeProvider;
import com.atlassian.android.confluence.core.ui.page.viewer.loading.LoadingStateStore;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.NavigationHelper;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.AnchorScrollHelper;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.ScrollPositionManager;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.ScrollPositionRestorer;

public final class BodyItemWebView_MembersInjector {
  public static void injectScrollHelper(BodyItemWebView instance,
      AnchorScrollHelper scrollHelper) {
    instance.scrollHelper = scrollHelper;
  }

  public static void injectScrollPositionRestorer(BodyItemWebView instance,
      ScrollPositionRestorer scrollPositionRestorer) {
    instance.scrollPositionRestorer = scrollPositionRestorer;
  }

  public static void injectScrollPositionManager(BodyItemWebView instance,
      ScrollPositionManager scrollPositionManager) {
    instance.scrollPositionManager = scrollPositionManager;
  }

  public static void injectLoadingStateStore(BodyItemWebView instance,
      LoadingStateStore loadingStateStore) {
    instance.loadingStateStore = loadingStateStore;
  }

  public static void injectNavigationHelper(BodyItemWebView instance,
      NavigationHelper navigationHelper) {
    instance.navigationHelper = navigationHelper;
  }

  public static void injectThemeProvider(BodyItemWebView instance, ThemeProvider themeProvider) {
    instance.themeProvider = themeProvider;
  }
}
