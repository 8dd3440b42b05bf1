/*
 * Builds LoadingHelper objects for one item position and listener at a time, using five
 * collaborators drawn from providers held since construction. The constructor rejects any null
 * provider. Each create call asks every provider for a value, null-checks each result, then passes
 * them with the position and listener to the LoadingHelper constructor.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer;

import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.Connectivity;
import com.atlassian.mobilekit.module.mediaservices.viewer.fetch.MediaViewerItemLoader;
import com.atlassian.mobilekit.module.mediaservices.viewer.util.CoroutineDispatchers;

import javax.inject.Provider;

public final class LoadingHelperFactory {
    public LoadingHelperFactory(Provider<CoroutineDispatchers> coroutineDispatchersProvider, Provider<Connectivity> connectivityProvider, Provider<MediaViewerEvents> mediaViewerEventsProvider, Provider<MediaViewerItemLoader> mediaViewerItemLoaderProvider, Provider<MediaViewerItemsProvider> mediaViewerItemsProviderProvider) {
        this.coroutineDispatchersProvider = checkNotNull(coroutineDispatchersProvider, 1);
        this.connectivityProvider = checkNotNull(connectivityProvider, 2);
        this.mediaViewerEventsProvider = checkNotNull(mediaViewerEventsProvider, 3);
        this.mediaViewerItemLoaderProvider = checkNotNull(mediaViewerItemLoaderProvider, 4);
        this.mediaViewerItemsProviderProvider = checkNotNull(mediaViewerItemsProviderProvider, 5);
    }
    /**
     * Argument indexes 1 to 5 tag the provider results and 7 tags the listener. Index 6 would be
     * itemPosition, which is an int and cannot be null, so it is never checked. For example, a
     * null from connectivityProvider.get() throws with index 2 before any LoadingHelper is built.
     */
    public final LoadingHelper create(int itemPosition, final LoadingHelper.LoadingListener loadingListener) {
        return new LoadingHelper(checkNotNull(coroutineDispatchersProvider.get(), 1), checkNotNull(connectivityProvider.get(), 2), checkNotNull(mediaViewerEventsProvider.get(), 3), checkNotNull(mediaViewerItemLoaderProvider.get(), 4), checkNotNull(mediaViewerItemsProviderProvider.get(), 5), itemPosition, checkNotNull(loadingListener, 7));
    }
    // Rejects null arguments, reporting the index of the offending argument
    private static <T> T checkNotNull(T reference, int argumentIndex) {
        if (reference == null) {
            throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
        }
        return reference;
    }
    /**
     * The providers are read only in create, never in the constructor, so no dependency is
     * resolved until the first create call.
     */
    private final Provider<CoroutineDispatchers> coroutineDispatchersProvider;
    private final Provider<Connectivity> connectivityProvider;
    private final Provider<MediaViewerEvents> mediaViewerEventsProvider;
    private final Provider<MediaViewerItemLoader> mediaViewerItemLoaderProvider;
    private final Provider<MediaViewerItemsProvider> mediaViewerItemsProviderProvider;
}
