/*
 * Enumerates the card actions passed to the media listeners' onAction callbacks.
 */
package com.atlassian.mobilekit.module.mediaservices.embed.model;

public enum MediaAction {
  OPEN,
  CANCEL,
  REMOVE,
  RETRY
}
