/*
 * Dagger factory for FileChunker, which takes no dependencies: get() and newInstance() build a new
 * FileChunker per call, and create() returns a lazily built shared factory.
 */
package com.atlassian.mobilekit.module.mediaservices.apiclient.upload;

import dagger.internal.Factory;

public final class FileChunker_Factory implements Factory<FileChunker> {
  @Override
  public FileChunker get() {
    return newInstance();
  }

  public static FileChunker_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FileChunker newInstance() {
    return new FileChunker();
  }

  private static final class InstanceHolder {
    private static final FileChunker_Factory INSTANCE = new FileChunker_Factory();
  }
}
