/*
 * Creates AttachmentRepository instances. On each get() it fetches a loader, a root folder and a
 * URI mapper from providers and passes them to AttachmentsModule through the static
 * attachmentRepository. A loader factory such as AttachmentsModule_AttachmentLoaderFactory fits
 * loaderProvider, so each repository build may also build a new loader unless something above
 * caches it.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.common.attachments.data.AttachmentLoader;
import com.atlassian.android.common.attachments.data.AttachmentRepository;
import com.atlassian.android.common.attachments.data.FileToUriMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

/**
 * Builds the repository that downloads attachments with the loader into the attachments root
 * folder, and maps the stored files to shareable URIs.
 */
public final class AttachmentsModule_AttachmentRepositoryFactory implements Factory<AttachmentRepository> {
  private final Provider<AttachmentLoader> loaderProvider;

  /**
   * The folder that downloads are stored under; the File is passed on as given.
   */
  private final Provider<File> rootFolderForAttachmentsProvider;

  private final Provider<FileToUriMapper> fileToUriMapperProvider;

  public AttachmentsModule_AttachmentRepositoryFactory(Provider<AttachmentLoader> loaderProvider,
      Provider<File> rootFolderForAttachmentsProvider,
      Provider<FileToUriMapper> fileToUriMapperProvider) {
    this.loaderProvider = loaderProvider;
    this.rootFolderForAttachmentsProvider = rootFolderForAttachmentsProvider;
    this.fileToUriMapperProvider = fileToUriMapperProvider;
  }

  @Override
  public AttachmentRepository get() {
    // No caching here: two get() calls ask each provider twice and call the module twice.
    return attachmentRepository(loaderProvider.get(), rootFolderForAttachmentsProvider.get(), fileToUriMapperProvider.get());
  }

  public static AttachmentsModule_AttachmentRepositoryFactory create(
      Provider<AttachmentLoader> loaderProvider, Provider<File> rootFolderForAttachmentsProvider,
      Provider<FileToUriMapper> fileToUriMapperProvider) {
    return new AttachmentsModule_AttachmentRepositoryFactory(loaderProvider, rootFolderForAttachmentsProvider, fileToUriMapperProvider);
  }

  /**
   * Builds a repository without providers, with the same non-null check on the module's result as
   * get().
   */
  public static AttachmentRepository attachmentRepository(AttachmentLoader loader,
      File rootFolderForAttachments, FileToUriMapper fileToUriMapper) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(AttachmentsModule.Companion.attachmentRepository(loader, rootFolderForAttachments, fileToUriMapper));
  }
}
