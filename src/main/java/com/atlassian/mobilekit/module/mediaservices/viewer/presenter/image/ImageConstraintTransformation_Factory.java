/*
 * Supplies a new ImageConstraintTransformation to Dagger on each get(), built from an
 * ImageSizeConstrainer taken from its provider.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.image;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageConstraintTransformation_Factory implements Factory<ImageConstraintTransformation> {
  private final Provider<ImageSizeConstrainer> imageSizeConstrainerProvider;

  public ImageConstraintTransformation_Factory(
      Provider<ImageSizeConstrainer> imageSizeConstrainerProvider) {
    this.imageSizeConstrainerProvider = imageSizeConstrainerProvider;
  }

  @Override
  public ImageConstraintTransformation get() {
    // Unlike the presenter factories, this calls the provider right away, so each get() asks the
    // provider for a constrainer and builds a new transformation.
    return newInstance(imageSizeConstrainerProvider.get());
  }

  public static ImageConstraintTransformation_Factory create(
      Provider<ImageSizeConstrainer> imageSizeConstrainerProvider) {
    return new ImageConstraintTransformation_Factory(imageSizeConstrainerProvider);
  }

  public static ImageConstraintTransformation newInstance(
      ImageSizeConstrainer imageSizeConstrainer) {
    return new ImageConstraintTransformation(imageSizeConstrainer);
  }
}
