/*
 * Builds and wires the media viewer's object graph with Dagger, in two levels. The outer component
 * is built once from a MediaViewerModule. Its DoubleCheck wrappers hold objects shared by
 * everything built from it: the event tracker, fullscreen manager, Retrofit creator, the three
 * caches and the once-on-ready executor. Each newMediaViewerActivityComponent call gives a builder
 * for an activity-level component. That component takes a MediaViewerActivityModule, keeps its own
 * per-activity objects and reads the outer component's provider fields directly. Callers must
 * build the outer component, then an activity component, and only then call inject on the activity
 * or its fragments.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.dagger;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentManager;

import com.atlassian.mobilekit.module.core.analytics.interfaces.AtlassianUserTracking;
import com.atlassian.mobilekit.module.mediaservices.apiclient.auth.MediaAuthenticator;
import com.atlassian.mobilekit.module.mediaservices.apiclient.binary.BinaryCache;
import com.atlassian.mobilekit.module.mediaservices.apiclient.binary.BinaryCache_Factory;
import com.atlassian.mobilekit.module.mediaservices.apiclient.binary.BinaryService;
import com.atlassian.mobilekit.module.mediaservices.apiclient.binary.BinaryService_Factory;
import com.atlassian.mobilekit.module.mediaservices.apiclient.image.ImageCache;
import com.atlassian.mobilekit.module.mediaservices.apiclient.image.ImageCache_Factory;
import com.atlassian.mobilekit.module.mediaservices.apiclient.image.ImageService;
import com.atlassian.mobilekit.module.mediaservices.apiclient.items.MetadataCache;
import com.atlassian.mobilekit.module.mediaservices.apiclient.items.MetadataCache_Factory;
import com.atlassian.mobilekit.module.mediaservices.apiclient.items.MetadataService;
import com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit.LoggingInterceptorCreator_Factory;
import com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit.MediaInterceptor;
import com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit.MediaInterceptor_Factory;
import com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit.RetrofitCreator;
import com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit.RetrofitCreator_Factory;
import com.atlassian.mobilekit.module.mediaservices.apiclient.retrofit.progress.ProgressSupport_Factory;
import com.atlassian.mobilekit.module.mediaservices.common.util.NotificationUtils;
import com.atlassian.mobilekit.module.mediaservices.viewer.LoadingHelperFactory;
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaPagerAdapter;
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerActivity;
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerActivity_MembersInjector;
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerEvents;
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerEvents_Factory;
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerFragment;
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerFragment_MembersInjector;
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerItemsProvider;
import com.atlassian.mobilekit.module.mediaservices.viewer.MediaViewerItemsProvider_Factory;
import com.atlassian.mobilekit.module.mediaservices.viewer.api.FileLocators;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.AuthenticatedUriBuilder;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.AuthenticatedUriBuilder_Factory;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.Connectivity;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.Connectivity_Factory;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.MediaViewerItemLoader;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.MediaViewerItemLoader_Factory;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.download.DownloadStatusBroadcastReceiver;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.download.DownloadStatusBroadcastReceiver_Factory;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.download.FileDownloader;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.download.FileDownloader_Factory;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.download.PublicDownloaderFactory;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.download.PublicDownloaderFactory_Factory;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.preview.MetadataLoaderFactory;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.preview.MetadataLoaderFactory_Factory;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.preview.PreviewDownloaderFactory;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.preview.PreviewDownloaderFactory_Factory;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.share.FileSharer;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.share.ShareActivityStarter;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.share.ShareDownloaderFactory;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.share.ShareDownloaderFactory_Factory;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.FullscreenManager;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.FullscreenManager_Factory;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.MediaViewRenderer;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.audiovideo.AnalyticsEventListenerFactory;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.audiovideo.AnalyticsEventListenerFactory_Factory;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.audiovideo.AudioVideoPresenterFactory;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.audiovideo.ExecuteOnceOnReady;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.audiovideo.ExecuteOnceOnReady_Factory;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.audiovideo.ExoPlayerCreator;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.audiovideo.ExoPlayerCreator_Factory;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.audiovideo.ExoPlayerFullscreenHelper;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.audiovideo.ExoPlayerFullscreenHelper_Factory;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.code.CodePresenterFactory;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.document.DocumentPresenterFactory;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.image.ImageConstraintTransformation;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.image.ImageConstraintTransformation_Factory;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.image.ImageLoader;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.image.ImageLoader_Factory;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.image.ImagePresenterFactory;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.image.ImageSizeConstrainer_Factory;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.loading.LoadingPresenterFactory;
import com.atlassian.mobilekit.module.mediaservices.viewer.presenter.notviewable.NotViewablePresenterFactory;
import com.atlassian.mobilekit.module.mediaservices.viewer.util.CoroutineDispatchers;
import com.atlassian.mobilekit.module.mediaservices.viewer.util.CoroutineDispatchers_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider fields are assigned once in initialize and never reassigned. Every activity component
 * created from this instance reads them, so any object behind a DoubleCheck wrapper here is shared
 * by all of those activities.
 */
public final class DaggerMediaViewerComponent implements MediaViewerComponent {
  /**
   * Not wrapped in DoubleCheck, so every get() calls through to the module; whether the tracker is
   * shared depends on what the module returns.
   */
  private Provider<AtlassianUserTracking> atlassianUserTracking$viewer_releaseProvider;

  private Provider<Context> context$viewer_releaseProvider;

  private Provider<MediaAuthenticator> mediaAuthenticator$viewer_releaseProvider;

  private Provider<FullscreenManager> fullscreenManagerProvider;

  private Provider<MediaViewerEvents> mediaViewerEventsProvider;

  private Provider<MediaInterceptor> mediaInterceptorProvider;

  private Provider<RetrofitCreator> retrofitCreatorProvider;

  private Provider<MetadataCache> metadataCacheProvider;

  private Provider<MetadataService> metadataService$viewer_releaseProvider;

  /**
   * Read through the module on each get() and handed to MetadataLoaderFactory in the activity
   * component.
   */
  private Provider<Boolean> codePresenterEnabled$viewer_releaseProvider;

  private Provider<BinaryCache> binaryCacheProvider;

  private Provider<ImageCache> imageCacheProvider;

  private Provider<ImageService> imageService$viewer_releaseProvider;

  private Provider<ExecuteOnceOnReady> executeOnceOnReadyProvider;

  /**
   * Static nested classes have no implicit outer reference, so this self-reference is what
   * activity builders receive to reach the parent's provider fields.
   */
  private final DaggerMediaViewerComponent mediaViewerComponent = this;

  /**
   * Reached only through Builder.build, which has already rejected a missing or null module.
   */
  private DaggerMediaViewerComponent(MediaViewerModule mediaViewerModuleParam) {

    initialize(mediaViewerModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final MediaViewerModule mediaViewerModuleParam) {
    this.atlassianUserTracking$viewer_releaseProvider = MediaViewerModule_AtlassianUserTracking$viewer_releaseFactory.create(mediaViewerModuleParam);
    // DoubleCheck.provider memoizes: the first get() builds the instance under double-checked
    // locking, and later calls return that same object.
    this.fullscreenManagerProvider = DoubleCheck.provider(FullscreenManager_Factory.create());
    this.mediaViewerEventsProvider = DoubleCheck.provider(MediaViewerEvents_Factory.create(atlassianUserTracking$viewer_releaseProvider, fullscreenManagerProvider));
    this.mediaAuthenticator$viewer_releaseProvider = MediaViewerModule_MediaAuthenticator$viewer_releaseFactory.create(mediaViewerModuleParam);
    // Not memoized, so each get() builds a new interceptor from the tracker and authenticator
    // providers.
    this.mediaInterceptorProvider = MediaInterceptor_Factory.create(atlassianUserTracking$viewer_releaseProvider, mediaAuthenticator$viewer_releaseProvider);
    // The progress-support and logging-interceptor factories are passed inline and not stored,
    // since nothing else in this graph asks for them.
    this.retrofitCreatorProvider = DoubleCheck.provider(RetrofitCreator_Factory.create(mediaInterceptorProvider, ProgressSupport_Factory.create(), LoggingInterceptorCreator_Factory.create()));
    this.context$viewer_releaseProvider = MediaViewerModule_Context$viewer_releaseFactory.create(mediaViewerModuleParam);
    // Built from the module's context, not an activity context, and memoized at this level, so
    // every activity component sees one metadata cache.
    this.metadataCacheProvider = DoubleCheck.provider(MetadataCache_Factory.create(context$viewer_releaseProvider));
    // The module method receives the Retrofit creator and cache providers; this provider is
    // unwrapped, so the module is consulted on each get().
    this.metadataService$viewer_releaseProvider = MediaViewerModule_MetadataService$viewer_releaseFactory.create(mediaViewerModuleParam, retrofitCreatorProvider, metadataCacheProvider);
    this.codePresenterEnabled$viewer_releaseProvider = MediaViewerModule_CodePresenterEnabled$viewer_releaseFactory.create(mediaViewerModuleParam);
    this.imageCacheProvider = DoubleCheck.provider(ImageCache_Factory.create(context$viewer_releaseProvider));
    this.imageService$viewer_releaseProvider = MediaViewerModule_ImageService$viewer_releaseFactory.create(mediaViewerModuleParam, retrofitCreatorProvider, imageCacheProvider);
    // Memoized here, but the BinaryService that uses it is only created inside activity
    // components.
    this.binaryCacheProvider = DoubleCheck.provider(BinaryCache_Factory.create(context$viewer_releaseProvider));
    // Memoized at the parent level, so the same instance reaches every AudioVideoPresenterFactory
    // across all activity components.
    this.executeOnceOnReadyProvider = DoubleCheck.provider(ExecuteOnceOnReady_Factory.create());
  }

  @Override
  public MediaViewerActivityComponent.Builder newMediaViewerActivityComponent() {
    return new MediaViewerActivityComponentBuilder(mediaViewerComponent);
  }

  /**
   * Activity-level component. Its DoubleCheck fields are memoized per instance, so a new component
   * gets its own context, fragment manager, item loader, items provider, layout inflater and
   * download receiver.
   */
  private static final class MediaViewerActivityComponentImpl implements MediaViewerActivityComponent {
    private Provider<Context> context$viewer_releaseProvider;

    private Provider<BinaryService> binaryServiceProvider;

    private Provider<AuthenticatedUriBuilder> authenticatedUriBuilderProvider;

    private Provider<PublicDownloaderFactory> publicDownloaderFactoryProvider;

    private Provider<ShareDownloaderFactory> shareDownloaderFactoryProvider;

    private Provider<MediaViewerActivity> mediaViewerActivity$viewer_releaseProvider;

    private Provider<MetadataLoaderFactory> metadataLoaderFactoryProvider;

    private Provider<PreviewDownloaderFactory> previewDownloaderFactoryProvider;

    private Provider<MediaViewerItemLoader> mediaViewerItemLoaderProvider;

    private Provider<Connectivity> connectivityProvider;

    private Provider<FragmentManager> fragmentManager$viewer_releaseProvider;

    private Provider<FileLocators> fileLocators$viewer_releaseProvider;

    private Provider<MediaViewerItemsProvider> mediaViewerItemsProvider;

    private Provider<LayoutInflater> layoutInflater$viewer_releaseProvider;

    private Provider<ExoPlayerFullscreenHelper> exoPlayerFullscreenHelperProvider;

    private Provider<AnalyticsEventListenerFactory> analyticsEventListenerFactoryProvider;

    private Provider<ExoPlayerCreator> exoPlayerCreatorProvider;

    private Provider<ImageConstraintTransformation> imageConstraintTransformationProvider;

    private Provider<ImageLoader> imageLoaderProvider;

    private Provider<DownloadStatusBroadcastReceiver> downloadStatusBroadcastReceiverProvider;

    private Provider<FileDownloader> fileDownloaderProvider;

    private final MediaViewerActivityComponentImpl mediaViewerActivityComponentImpl = this;

    /**
     * Source of all shared, parent-level providers used below.
     */
    private final DaggerMediaViewerComponent mediaViewerComponent;

    private MediaViewerActivityComponentImpl(DaggerMediaViewerComponent mediaViewerComponent,
        MediaViewerActivityModule mediaViewerActivityModuleParam) {
      this.mediaViewerComponent = mediaViewerComponent;

      initialize(mediaViewerActivityModuleParam);
    }

    /**
     * Builds a new adapter on every call, from the memoized fragment manager and file locators and
     * the shared events instance.
     */
    private MediaPagerAdapter mediaPagerAdapter() {
      return new MediaPagerAdapter(fragmentManager$viewer_releaseProvider.get(), fileLocators$viewer_releaseProvider.get(), mediaViewerComponent.mediaViewerEventsProvider.get());
    }

    /**
     * Builds a fresh FileSharer per call with new NotificationUtils, ShareActivityStarter and
     * CoroutineDispatchers, while the item loader is the one memoized for this activity component.
     */
    private FileSharer fileSharer() {
      return new FileSharer(context$viewer_releaseProvider.get(), mediaViewerItemLoaderProvider.get(), new NotificationUtils(), new ShareActivityStarter(), new CoroutineDispatchers());
    }

    /**
     * Constructs directly from the memoized activity and item loader. It has the same inputs as
     * fileDownloaderProvider but is a separate instance each time.
     */
    private FileDownloader fileDownloader() {
      return new FileDownloader(mediaViewerActivity$viewer_releaseProvider.get(), mediaViewerItemLoaderProvider.get());
    }

    /**
     * Passes providers instead of instances, so LoadingHelperFactory resolves them when it needs
     * them. The connectivity provider is unwrapped and yields a new Connectivity per get().
     */
    private LoadingHelperFactory loadingHelperFactory() {
      return new LoadingHelperFactory(CoroutineDispatchers_Factory.create(), connectivityProvider, mediaViewerComponent.mediaViewerEventsProvider, mediaViewerItemLoaderProvider, mediaViewerItemsProvider);
    }

    /**
     * Mixes activity-level providers with the parent's memoized ExecuteOnceOnReady and fullscreen
     * manager, reached through the parent field.
     */
    private AudioVideoPresenterFactory audioVideoPresenterFactory() {
      return new AudioVideoPresenterFactory(context$viewer_releaseProvider, layoutInflater$viewer_releaseProvider, exoPlayerFullscreenHelperProvider, analyticsEventListenerFactoryProvider, mediaViewerComponent.executeOnceOnReadyProvider, exoPlayerCreatorProvider, authenticatedUriBuilderProvider);
    }

    private ImagePresenterFactory imagePresenterFactory() {
      return new ImagePresenterFactory(layoutInflater$viewer_releaseProvider, mediaViewerComponent.fullscreenManagerProvider, imageLoaderProvider, mediaViewerComponent.mediaViewerEventsProvider);
    }

    private DocumentPresenterFactory documentPresenterFactory() {
      return new DocumentPresenterFactory(layoutInflater$viewer_releaseProvider, mediaViewerComponent.mediaViewerEventsProvider, mediaViewerComponent.fullscreenManagerProvider);
    }

    private CodePresenterFactory codePresenterFactory() {
      return new CodePresenterFactory(mediaViewerComponent.mediaViewerEventsProvider, layoutInflater$viewer_releaseProvider, mediaViewerComponent.fullscreenManagerProvider);
    }

    private LoadingPresenterFactory loadingPresenterFactory() {
      return new LoadingPresenterFactory(layoutInflater$viewer_releaseProvider, mediaViewerComponent.fullscreenManagerProvider);
    }

    private NotViewablePresenterFactory notViewablePresenterFactory() {
      return new NotViewablePresenterFactory(layoutInflater$viewer_releaseProvider, fileDownloaderProvider, mediaViewerComponent.fullscreenManagerProvider, mediaViewerComponent.mediaViewerEventsProvider);
    }

    /**
     * Returns a new renderer per call, holding one freshly built factory for each presenter kind:
     * audio/video, image, document, code, loading and not-viewable.
     */
    private MediaViewRenderer mediaViewRenderer() {
      return new MediaViewRenderer(new CoroutineDispatchers(), audioVideoPresenterFactory(), imagePresenterFactory(), documentPresenterFactory(), codePresenterFactory(), loadingPresenterFactory(), notViewablePresenterFactory());
    }

    /**
     * Same ordering rule as the parent: binaryServiceProvider must be set before the preview and
     * share downloader factories, the broadcast receiver before the public downloader factory, and
     * the activity provider before fileDownloaderProvider.
     */
    private void initialize(final MediaViewerActivityModule mediaViewerActivityModuleParam) {
      this.context$viewer_releaseProvider = DoubleCheck.provider(MediaViewerActivityModule_Context$viewer_releaseFactory.create(mediaViewerActivityModuleParam));
      this.fragmentManager$viewer_releaseProvider = DoubleCheck.provider(MediaViewerActivityModule_FragmentManager$viewer_releaseFactory.create(mediaViewerActivityModuleParam));
      this.fileLocators$viewer_releaseProvider = DoubleCheck.provider(MediaViewerActivityModule_FileLocators$viewer_releaseFactory.create(mediaViewerActivityModuleParam));
      // Memoized, so the receiver injected into the activity is the same object the public
      // downloader factory receives.
      this.downloadStatusBroadcastReceiverProvider = DoubleCheck.provider(DownloadStatusBroadcastReceiver_Factory.create(context$viewer_releaseProvider, mediaViewerComponent.mediaViewerEventsProvider));
      // Both inputs come from the parent: the metadata service and the code-presenter flag.
      this.metadataLoaderFactoryProvider = MetadataLoaderFactory_Factory.create(mediaViewerComponent.metadataService$viewer_releaseProvider, mediaViewerComponent.codePresenterEnabled$viewer_releaseProvider);
      // Unwrapped: each get() builds a new BinaryService, but all of them use the parent's
      // memoized Retrofit creator and binary cache.
      this.binaryServiceProvider = BinaryService_Factory.create(context$viewer_releaseProvider, mediaViewerComponent.retrofitCreatorProvider, mediaViewerComponent.binaryCacheProvider);
      this.previewDownloaderFactoryProvider = PreviewDownloaderFactory_Factory.create(mediaViewerComponent.imageService$viewer_releaseProvider, binaryServiceProvider);
      this.authenticatedUriBuilderProvider = AuthenticatedUriBuilder_Factory.create(mediaViewerComponent.mediaAuthenticator$viewer_releaseProvider);
      this.publicDownloaderFactoryProvider = PublicDownloaderFactory_Factory.create(context$viewer_releaseProvider, authenticatedUriBuilderProvider, mediaViewerComponent.mediaViewerEventsProvider, downloadStatusBroadcastReceiverProvider);
      this.shareDownloaderFactoryProvider = ShareDownloaderFactory_Factory.create(binaryServiceProvider);
      // Memoized per activity component, so FileSharer, FileDownloader, LoadingHelperFactory and
      // the items provider all work against one loader within an activity.
      this.mediaViewerItemLoaderProvider = DoubleCheck.provider(MediaViewerItemLoader_Factory.create(metadataLoaderFactoryProvider, previewDownloaderFactoryProvider, publicDownloaderFactoryProvider, shareDownloaderFactoryProvider));
      this.mediaViewerActivity$viewer_releaseProvider = DoubleCheck.provider(MediaViewerActivityModule_MediaViewerActivity$viewer_releaseFactory.create(mediaViewerActivityModuleParam));
      this.connectivityProvider = Connectivity_Factory.create(context$viewer_releaseProvider);
      // Memoized, so the items list is held once per activity component, built from the file
      // locators and the shared item loader.
      this.mediaViewerItemsProvider = DoubleCheck.provider(MediaViewerItemsProvider_Factory.create(fileLocators$viewer_releaseProvider, mediaViewerItemLoaderProvider));
      this.layoutInflater$viewer_releaseProvider = DoubleCheck.provider(MediaViewerActivityModule_LayoutInflater$viewer_releaseFactory.create(mediaViewerActivityModuleParam));
      this.exoPlayerFullscreenHelperProvider = ExoPlayerFullscreenHelper_Factory.create(context$viewer_releaseProvider, mediaViewerComponent.fullscreenManagerProvider);
      this.analyticsEventListenerFactoryProvider = AnalyticsEventListenerFactory_Factory.create(mediaViewerComponent.mediaViewerEventsProvider);
      this.exoPlayerCreatorProvider = ExoPlayerCreator_Factory.create(context$viewer_releaseProvider);
      // The size-constrainer factory is passed inline; each image constraint transformation gets
      // its own constrainer from it.
      this.imageConstraintTransformationProvider = ImageConstraintTransformation_Factory.create(ImageSizeConstrainer_Factory.create());
      this.imageLoaderProvider = ImageLoader_Factory.create(context$viewer_releaseProvider, imageConstraintTransformationProvider);
      // Not memoized; each get() builds a new FileDownloader, so each not-viewable presenter
      // factory can receive a distinct one.
      this.fileDownloaderProvider = FileDownloader_Factory.create(mediaViewerActivity$viewer_releaseProvider, mediaViewerItemLoaderProvider);
    }

    @Override
    public void inject(MediaViewerActivity mediaViewerActivity) {
      // Requires the activity component to be fully built; all provider fields are assigned in the
      // constructor, before this can run.
      injectMediaViewerActivity(mediaViewerActivity);
    }

    @Override
    public void inject(MediaViewerFragment mediaViewerFragment) {
      injectMediaViewerFragment(mediaViewerFragment);
    }

    /**
     * Events and fullscreen manager are the parent's shared instances. The pager adapter is new
     * per call, and the broadcast receiver is the one memoized for this activity component.
     */
    private MediaViewerActivity injectMediaViewerActivity(MediaViewerActivity instance) {
      MediaViewerActivity_MembersInjector.injectMediaViewerEvents(instance, mediaViewerComponent.mediaViewerEventsProvider.get());
      MediaViewerActivity_MembersInjector.injectMediaPagerAdapter(instance, mediaPagerAdapter());
      MediaViewerActivity_MembersInjector.injectFullscreenManager(instance, mediaViewerComponent.fullscreenManagerProvider.get());
      MediaViewerActivity_MembersInjector.injectDownloadStatusBroadcastReceiver(instance, downloadStatusBroadcastReceiverProvider.get());
      return instance;
    }

    /**
     * Each call builds a new FileSharer, FileDownloader, LoadingHelperFactory and
     * MediaViewRenderer. Two fragments injected from one component therefore get separate helpers
     * but share the item loader, events and fullscreen manager.
     */
    private MediaViewerFragment injectMediaViewerFragment(MediaViewerFragment instance) {
      MediaViewerFragment_MembersInjector.injectFileSharer(instance, fileSharer());
      MediaViewerFragment_MembersInjector.injectFileDownloader(instance, fileDownloader());
      MediaViewerFragment_MembersInjector.injectLoadingHelperFactory(instance, loadingHelperFactory());
      MediaViewerFragment_MembersInjector.injectFullscreenManager(instance, mediaViewerComponent.fullscreenManagerProvider.get());
      MediaViewerFragment_MembersInjector.injectMediaViewRenderer(instance, mediaViewRenderer());
      MediaViewerFragment_MembersInjector.injectMediaViewerEvents(instance, mediaViewerComponent.mediaViewerEventsProvider.get());
      return instance;
    }
  }

  /**
   * Holds the parent and the one required module until build; the module field stays null until
   * set.
   */
  private static final class MediaViewerActivityComponentBuilder implements MediaViewerActivityComponent.Builder {
    private MediaViewerActivityModule mediaViewerActivityModule;

    private final DaggerMediaViewerComponent mediaViewerComponent;

    private MediaViewerActivityComponentBuilder(DaggerMediaViewerComponent mediaViewerComponent) {
      this.mediaViewerComponent = mediaViewerComponent;
    }

    @Override
    public MediaViewerActivityComponentBuilder mediaViewerActivityModule(
        MediaViewerActivityModule mediaViewerActivityModule) {
      // checkNotNull throws NullPointerException on a null module, so a null never reaches build.
      this.mediaViewerActivityModule = Preconditions.checkNotNull(mediaViewerActivityModule);
      return this;
    }

    @Override
    public MediaViewerActivityComponent build() {
      // Throws IllegalStateException if the module was never set. Repeated build calls each create
      // a separate component with its own memoized objects.
      Preconditions.checkBuilderRequirement(mediaViewerActivityModule, MediaViewerActivityModule.class);
      return new MediaViewerActivityComponentImpl(mediaViewerComponent, mediaViewerActivityModule);
    }
  }

  /**
   * Entry point for the outer component; the only way to create one is
   * builder().mediaViewerModule(module).build().
   */
  public static final class Builder {
    private MediaViewerModule mediaViewerModule;

    /**
     * Private so instances come only from the static builder() method.
     */
    private Builder() {
    }

    public Builder mediaViewerModule(MediaViewerModule mediaViewerModule) {
      this.mediaViewerModule = Preconditions.checkNotNull(mediaViewerModule);
      return this;
    }

    public MediaViewerComponent build() {
      // Throws IllegalStateException when no module was supplied. Each successful build creates an
      // independent graph with its own caches and shared singletons.
      Preconditions.checkBuilderRequirement(mediaViewerModule, MediaViewerModule.class);
      return new DaggerMediaViewerComponent(mediaViewerModule);
    }
  }
}
