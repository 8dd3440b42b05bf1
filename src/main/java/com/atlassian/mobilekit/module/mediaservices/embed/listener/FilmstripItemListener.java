package com.atlassian.mobilekit.module.mediaservices.embed.listener;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaItemConfiguration;
import com.atlassian.mobilekit.module.mediaservices.common.api.FileLocator;
import com.atlassian.mobilekit.module.mediaservices.common.api.IdentifierKt;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides callback to open the item
 */
public interface FilmstripItemListener {

  /**
   * Open item call back for legacy identifier
   * @deprecated use {@link FilmstripItemListener#openFiles(List, int)} instead.
   */
  @Deprecated
  default void openFile(@NonNull List<MediaItemConfiguration> ids, int position) {
  }

  /**
   * Opens a list files
   * @param locators a list of {@link FileLocator}
   * @param position the position on the list which will be displayed
   */
  default void openFiles(List<FileLocator> locators, int position) {
    // Bridges the locator API to the deprecated openFile, so a listener that overrides only
    // openFile still gets these calls. Locators are converted one by one in list order, so
    // position still points at the same item. An empty list is passed on as an empty list.
    List<MediaItemConfiguration> cfgs = new ArrayList<>();
    for (FileLocator locator : locators) {
      MediaItemConfiguration convert = IdentifierKt.fromFileLocator(locator);
      cfgs.add(convert);
    }
    openFile(cfgs, position);
  }

  /**
   * Opens an url
   * @param url the given uri
   */
  void openLink(@NonNull Uri url);
}
