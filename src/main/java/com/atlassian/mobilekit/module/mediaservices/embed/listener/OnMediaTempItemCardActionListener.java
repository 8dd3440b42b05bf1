package com.atlassian.mobilekit.module.mediaservices.embed.listener;

import androidx.annotation.NonNull;

import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaUploadItem;
import com.atlassian.mobilekit.module.mediaservices.embed.model.MediaAction;

/**
 * Listener to handle interaction with a given {@link MediaUploadItem}
 */
public interface OnMediaTempItemCardActionListener {

  /**
   * Callback to notify the invoked action
   * @param mediaAction the  invoked action {@link MediaAction#OPEN},{@link MediaAction#CANCEL},{@link MediaAction#RETRY}
   * @param mediaTempItem the given {@link MediaUploadItem}
   */
  void onAction(MediaAction mediaAction, @NonNull MediaUploadItem mediaTempItem);
}
