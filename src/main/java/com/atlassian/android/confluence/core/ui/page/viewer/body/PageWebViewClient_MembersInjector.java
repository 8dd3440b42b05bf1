/*
 * Writes the navigation helper, scroll helper and loading state store into PageWebViewClient's
 * package-private fields, with no checks. onPageFinished, shouldOverrideUrlLoading and
 * onScaleChanged read these fields, so they must be set before the WebView delivers events.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.body;

import com.atlassian.android.confluence.core.ui.page.viewer.loading.LoadingStateStore;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.NavigationHelper;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.AnchorScrollHelper;

public final class PageWebViewClient_MembersInjector {
  public static void injectNavigationHelper(PageWebViewClient instance,
      NavigationHelper navigationHelper) {
    instance.navigationHelper = navigationHelper;
  }

  public static void injectScrollHelper(PageWebViewClient instance,
      AnchorScrollHelper scrollHelper) {
    instance.scrollHelper = scrollHelper;
  }

  public static void injectLoadingStateStore(PageWebViewClient instance,
      LoadingStateStore loadingStateStore) {
    instance.loadingStateStore = loadingStateStore;
  }
}
