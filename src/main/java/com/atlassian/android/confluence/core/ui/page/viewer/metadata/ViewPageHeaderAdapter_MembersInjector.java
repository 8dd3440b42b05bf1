/*
 * Static setter that assigns the metadata store into ViewPageHeaderAdapter's package-private
 * field.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.metadata;

public final class ViewPageHeaderAdapter_MembersInjector {
  public static void injectMetadataStore(ViewPageHeaderAdapter instance,
      MetadataStore metadataStore) {
    instance.metadataStore = metadataStore;
  }
}
