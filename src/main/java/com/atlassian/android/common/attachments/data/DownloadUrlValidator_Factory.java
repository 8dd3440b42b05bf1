/*
 * A Dagger factory that builds a new download-URL validator on every get() call. Through a lazily
 * loaded holder class, create() always returns the same factory.
 */
package com.atlassian.android.common.attachments.data;

import dagger.internal.Factory;

public final class DownloadUrlValidator_Factory implements Factory<DownloadUrlValidator> {
   @Override
   public DownloadUrlValidator get() {
      return newInstance();
   }

   public static DownloadUrlValidator_Factory create() {
      return DownloadUrlValidator_Factory.InstanceHolder.INSTANCE;
   }

   public static DownloadUrlValidator newInstance() {
      return new DownloadUrlValidator();
   }

   /**
    * The JVM loads this holder only on the first create() call, and class initialization makes
    * that one instance shared.
    */
   private static final class InstanceHolder {
      private static final DownloadUrlValidator_Factory INSTANCE = new DownloadUrlValidator_Factory();
   }
}
