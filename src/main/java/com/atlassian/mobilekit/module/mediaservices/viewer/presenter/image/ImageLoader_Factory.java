/*
 * Supplies ImageLoader instances to Dagger by taking a Context and an
 * ImageConstraintTransformation from their providers on every get() and passing both to a new
 * ImageLoader. create only wraps the providers, while newInstance builds a loader directly from
 * values the caller already has.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.image;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageLoader_Factory implements Factory<ImageLoader> {
  private final Provider<Context> contextProvider;

  private final Provider<ImageConstraintTransformation> imageConstraintTransformationProvider;

  public ImageLoader_Factory(Provider<Context> contextProvider,
      Provider<ImageConstraintTransformation> imageConstraintTransformationProvider) {
    this.contextProvider = contextProvider;
    this.imageConstraintTransformationProvider = imageConstraintTransformationProvider;
  }

  @Override
  public ImageLoader get() {
    // The context is resolved first, then the transformation. Each get() returns a new
    // ImageLoader, and the providers decide whether the inner dependencies are shared.
    return newInstance(contextProvider.get(), imageConstraintTransformationProvider.get());
  }

  public static ImageLoader_Factory create(Provider<Context> contextProvider,
      Provider<ImageConstraintTransformation> imageConstraintTransformationProvider) {
    return new ImageLoader_Factory(contextProvider, imageConstraintTransformationProvider);
  }

  public static ImageLoader newInstance(Context context,
      ImageConstraintTransformation imageConstraintTransformation) {
    return new ImageLoader(context, imageConstraintTransformation);
  }
}
