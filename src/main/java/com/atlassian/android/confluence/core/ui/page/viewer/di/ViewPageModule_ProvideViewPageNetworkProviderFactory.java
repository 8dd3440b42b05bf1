/*
 * Dagger factory for ViewPageNetworkProvider. It holds the module and six providers: two
 * Schedulers, the content, comment and space providers, and the metadata store. On each get() it
 * pulls one value from every provider and passes them to the module's
 * provideViewPageNetworkProvider. The module's result is checked for null.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import com.atlassian.android.confluence.core.model.provider.comment.CommentProvider;
import com.atlassian.android.confluence.core.model.provider.content.ContentProvider;
import com.atlassian.android.confluence.core.model.provider.space.SpaceProvider;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageNetworkProvider;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.MetadataStore;
import rx.Scheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The two Scheduler providers have the same type, so only their order tells them apart: the io
 * scheduler first, then the main one.
 */
public final class ViewPageModule_ProvideViewPageNetworkProviderFactory implements Factory<ViewPageNetworkProvider> {
  private final ViewPageModule module;

  /**
   * The first Scheduler. It is distinguished from the next field only by its position in the
   * constructor and module signatures.
   */
  private final Provider<Scheduler> schedulerProvider;

  /**
   * The second Scheduler, passed as highNetworkScheduler. Swapping it with the first would still
   * compile, because both have the type Scheduler.
   */
  private final Provider<Scheduler> highNetworkSchedulerProvider;

  private final Provider<ContentProvider> contentProvider;

  private final Provider<CommentProvider> commentProvider;

  private final Provider<SpaceProvider> spaceProvider;

  private final Provider<MetadataStore> metadataStoreProvider;

  /**
   * The two Provider<Scheduler> parameters must arrive in this order. The compiler cannot catch a
   * swap, so only the wiring at the call site keeps them apart.
   */
  public ViewPageModule_ProvideViewPageNetworkProviderFactory(ViewPageModule module, Provider<Scheduler> schedulerProvider, Provider<Scheduler> highNetworkSchedulerProvider, Provider<ContentProvider> contentProvider, Provider<CommentProvider> commentProvider, Provider<SpaceProvider> spaceProvider, Provider<MetadataStore> metadataStoreProvider) {
    this.module = module;
    this.schedulerProvider = schedulerProvider;
    this.highNetworkSchedulerProvider = highNetworkSchedulerProvider;
    this.contentProvider = contentProvider;
    this.commentProvider = commentProvider;
    this.spaceProvider = spaceProvider;
    this.metadataStoreProvider = metadataStoreProvider;
  }

  @Override
  public ViewPageNetworkProvider get() {
    // Values are fetched in the module method's parameter order, and the positional Scheduler pair
    // keeps the same order as the constructor.
    return provideViewPageNetworkProvider(module, schedulerProvider.get(), highNetworkSchedulerProvider.get(), contentProvider.get(), commentProvider.get(), spaceProvider.get(), metadataStoreProvider.get());
  }

  public static ViewPageModule_ProvideViewPageNetworkProviderFactory create(ViewPageModule module, Provider<Scheduler> schedulerProvider, Provider<Scheduler> highNetworkSchedulerProvider, Provider<ContentProvider> contentProvider, Provider<CommentProvider> commentProvider, Provider<SpaceProvider> spaceProvider, Provider<MetadataStore> metadataStoreProvider) {
    return new ViewPageModule_ProvideViewPageNetworkProviderFactory(module, schedulerProvider, highNetworkSchedulerProvider, contentProvider, commentProvider, spaceProvider, metadataStoreProvider);
  }

  /**
   * The static form has the same positional Scheduler rule: scheduler first, then
   * highNetworkScheduler.
   */
  public static ViewPageNetworkProvider provideViewPageNetworkProvider(ViewPageModule instance, Scheduler scheduler, Scheduler highNetworkScheduler, ContentProvider contentProvider, CommentProvider commentProvider, SpaceProvider spaceProvider, MetadataStore metadataStore) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideViewPageNetworkProvider(scheduler, highNetworkScheduler, contentProvider, commentProvider, spaceProvider, metadataStore));
  }
}
