/*
 * A Dagger factory for the cache repository, which takes no dependencies. Each get() call builds a
 * new repository, while create() returns one shared factory held in a lazily loaded holder class.
 */
package com.atlassian.android.common.attachments.data;

import dagger.internal.Factory;

public final class CacheAttachmentRepository_Factory implements Factory<CacheAttachmentRepository> {
   @Override
   public CacheAttachmentRepository get() {
      return newInstance();
   }

   public static CacheAttachmentRepository_Factory create() {
      return CacheAttachmentRepository_Factory.InstanceHolder.INSTANCE;
   }

   public static CacheAttachmentRepository newInstance() {
      return new CacheAttachmentRepository();
   }

   /**
    * The JVM loads this holder only on the first create() call, and class initialization makes
    * that one instance shared.
    */
   private static final class InstanceHolder {
      private static final CacheAttachmentRepository_Factory INSTANCE = new CacheAttachmentRepository_Factory();
   }
}
