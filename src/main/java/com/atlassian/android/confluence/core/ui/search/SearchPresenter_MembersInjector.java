/*
 * Writes the given SearchProvider into SearchPresenter's package-private provider field, which
 * every search request uses.
 */
package com.atlassian.android.confluence.core.ui.search;

import com.atlassian.android.confluence.core.model.provider.search.SearchProvider;

public final class SearchPresenter_MembersInjector {
  public static void injectProvider(SearchPresenter instance, SearchProvider provider) {
    instance.provider = provider;
  }
}
