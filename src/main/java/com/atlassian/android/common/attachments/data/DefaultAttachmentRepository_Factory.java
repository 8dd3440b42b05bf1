/*
 * A Dagger factory that builds the default attachment repository from a cache repository and a
 * network repository. It stores two providers, and on every get() call it pulls a value from each
 * and passes both to the constructor in cache-then-network order. Whether those values are new or
 * shared depends on the providers Dagger supplies. create() and newInstance() keep the same
 * argument order as the constructor.
 */
package com.atlassian.android.common.attachments.data;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultAttachmentRepository_Factory implements Factory<DefaultAttachmentRepository> {
   private final Provider<CacheAttachmentRepository> cacheAttachmentRepositoryProvider;
   private final Provider<NetworkAttachmentRepository> networkAttachmentRepositoryProvider;

   public DefaultAttachmentRepository_Factory(Provider<CacheAttachmentRepository> cacheAttachmentRepositoryProvider, Provider<NetworkAttachmentRepository> networkAttachmentRepositoryProvider) {
      this.cacheAttachmentRepositoryProvider = cacheAttachmentRepositoryProvider;
      this.networkAttachmentRepositoryProvider = networkAttachmentRepositoryProvider;
   }

   @Override
   public DefaultAttachmentRepository get() {
      // The cache provider is asked before the network provider, in the same order as the
      // constructor's parameters.
      return newInstance(this.cacheAttachmentRepositoryProvider.get(), this.networkAttachmentRepositoryProvider.get());
   }

   public static DefaultAttachmentRepository_Factory create(Provider<CacheAttachmentRepository> provider, Provider<NetworkAttachmentRepository> provider1) {
      return new DefaultAttachmentRepository_Factory(provider, provider1);
   }

   public static DefaultAttachmentRepository newInstance(CacheAttachmentRepository repository, NetworkAttachmentRepository repository1) {
      return new DefaultAttachmentRepository(repository, repository1);
   }
}
