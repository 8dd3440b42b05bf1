/*
 * A Dagger factory that builds the network attachment repository from a root folder, an attachment
 * loader and a file-to-URI mapper. Each get() call pulls a value from each of the three providers
 * and passes them in the constructor's order: folder, loader, mapper. The fields are declared in a
 * different order, so the constructor's parameter order, not the field order, is what create(),
 * get() and newInstance() must follow.
 */
package com.atlassian.android.common.attachments.data;

import dagger.internal.Factory;

import java.io.File;

import javax.inject.Provider;

public final class NetworkAttachmentRepository_Factory implements Factory<NetworkAttachmentRepository> {
   private final Provider<AttachmentLoader> attachmentLoaderProvider;
   private final Provider<FileToUriMapper> fileToUriMapperProvider;
   private final Provider<File> rootFolderProvider;

   public NetworkAttachmentRepository_Factory(Provider<File> rootFolderProvider, Provider<AttachmentLoader> attachmentLoaderProvider, Provider<FileToUriMapper> fileToUriMapperProvider) {
      this.rootFolderProvider = rootFolderProvider;
      this.attachmentLoaderProvider = attachmentLoaderProvider;
      this.fileToUriMapperProvider = fileToUriMapperProvider;
   }

   @Override
   public NetworkAttachmentRepository get() {
      // Providers are asked in constructor order, and any provider that builds its value on demand
      // does so here on every call.
      return newInstance(this.rootFolderProvider.get(), this.attachmentLoaderProvider.get(), this.fileToUriMapperProvider.get());
   }

   /**
    * Arguments are positional: folder, loader, mapper.
    */
   public static NetworkAttachmentRepository_Factory create(Provider<File> provider, Provider<AttachmentLoader> provider1, Provider<FileToUriMapper> provider2) {
      return new NetworkAttachmentRepository_Factory(provider, provider1, provider2);
   }

   public static NetworkAttachmentRepository newInstance(File file, AttachmentLoader loader, FileToUriMapper mapper) {
      return new NetworkAttachmentRepository(file, loader, mapper);
   }
}
