/*
 * Assigns the ContentActionProvider directly to the activity's package-private field, which is why
 * it must sit in the same package.
 */
package com.atlassian.android.confluence.core.deeplink;

import com.atlassian.android.confluence.core.model.provider.content.ContentActionProvider;

public final class DeepLinkDispatchActivity_MembersInjector {
  public static void injectContentActionProvider(
      DeepLinkDispatchActivity instance, ContentActionProvider contentActionProvider) {
    instance.contentActionProvider = contentActionProvider;
  }
}
