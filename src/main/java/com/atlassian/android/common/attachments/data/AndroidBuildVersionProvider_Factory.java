/*
 * A Dagger factory that builds a new build-version provider on every get() call. A single shared
 * factory instance is handed out through a lazily loaded holder class.
 */
package com.atlassian.android.common.attachments.data;

import dagger.internal.Factory;

public final class AndroidBuildVersionProvider_Factory implements Factory<AndroidBuildVersionProvider> {
   @Override
   public AndroidBuildVersionProvider get() {
      return newInstance();
   }

   public static AndroidBuildVersionProvider_Factory create() {
      return AndroidBuildVersionProvider_Factory.InstanceHolder.INSTANCE;
   }

   public static AndroidBuildVersionProvider newInstance() {
      return new AndroidBuildVersionProvider();
   }

   /**
    * The JVM loads this holder only on the first create() call, and class initialization makes
    * that one instance shared.
    */
   private static final class InstanceHolder {
      private static final AndroidBuildVersionProvider_Factory INSTANCE = new AndroidBuildVersionProvider_Factory();
   }
}
