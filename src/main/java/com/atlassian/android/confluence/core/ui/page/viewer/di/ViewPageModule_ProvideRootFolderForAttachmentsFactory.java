/*
 * Dagger factory that returns the File the module supplies through
 * provideRootFolderForAttachments(). It holds only the module, and on each call it forwards to the
 * module and rejects a null result.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import java.io.File;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out the app files folder the module took from its context; downloaded attachments are
 * kept under it.
 */
public final class ViewPageModule_ProvideRootFolderForAttachmentsFactory implements Factory<File> {
  private final ViewPageModule module;

  public ViewPageModule_ProvideRootFolderForAttachmentsFactory(ViewPageModule module) {
    this.module = module;
  }

  /**
   * Asks the module on every call; nothing is cached in this factory.
   */
  @Override
  public File get() {
    return provideRootFolderForAttachments(module);
  }

  /**
   * Builds a new factory for each module instance, unlike the field-less singleton factories.
   */
  public static ViewPageModule_ProvideRootFolderForAttachmentsFactory create(ViewPageModule module) {
    return new ViewPageModule_ProvideRootFolderForAttachmentsFactory(module);
  }

  public static File provideRootFolderForAttachments(ViewPageModule instance) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideRootFolderForAttachments());
  }
}
