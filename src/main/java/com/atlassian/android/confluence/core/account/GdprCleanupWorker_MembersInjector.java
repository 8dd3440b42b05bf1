/*
 * Assigns a UserDataCleaner directly into a GdprCleanupWorker's field, without a null check.
 */
package com.atlassian.android.confluence.core.account;

public final class GdprCleanupWorker_MembersInjector {
  public static void injectUserDataCleaner(GdprCleanupWorker instance,
      UserDataCleaner userDataCleaner) {
    instance.userDataCleaner = userDataCleaner;
  }
}
