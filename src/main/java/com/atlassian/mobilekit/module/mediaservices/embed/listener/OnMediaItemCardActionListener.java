package com.atlassian.mobilekit.module.mediaservices.embed.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaCollection;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaFile;
import com.atlassian.mobilekit.module.mediaservices.embed.model.MediaAction;

/**
 * Listener to handle interaction with a given {@link MediaFile}
 */
public interface OnMediaItemCardActionListener {

  /**
   * Callback to notify the invoked action
   * @param mediaAction the  invoked action {@link MediaAction#OPEN},{@link MediaAction#CANCEL},{@link MediaAction#RETRY}
   * @param item the given {@link MediaFile}
   * @param collection the collection from where the item is coming from
   */
  void onAction(MediaAction mediaAction, @NonNull MediaFile item, @Nullable MediaCollection collection);
}
