package com.atlassian.android.confluence.core.module.service;

import android.content.Context;

/**
 * Retrieves the Dagger component exposed by a context as a system service
 * under {@link #SERVICE_NAME}.
 */
public class DaggerService {

  public static final String SERVICE_NAME = DaggerService.class.getName();

  /**
   * Unchecked cast: a wrong T fails with ClassCastException at the caller, not here.
   */
  @SuppressWarnings("unchecked")
  public static <T> T getDaggerComponent(Context context) {
    return (T) context.getSystemService(SERVICE_NAME);
  }
}
