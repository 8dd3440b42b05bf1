/*
 * Drives one media card for an already-uploaded item. load binds a MediaCardRenderable and then
 * does one of two things: it renders at once from information the view model already holds, or it
 * fetches metadata through MetadataServiceAdapter. After a render, a thumbnail may be fetched
 * through ImageServiceAdapter, whose callback renders again. Both adapters report back through
 * inner listeners into createRendererAndUpdateCard or createErrorCard, and those read the
 * renderable stored by load, so load must run before them. Card actions come from the custom
 * primary actions and the configuration; their callbacks either reload the card or forward to
 * OnMediaItemCardActionListener, and detaching the card view cancels both adapters.
 */
package com.atlassian.mobilekit.module.mediaservices.embed.controller;

import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.atlassian.mobilekit.infrastructure.logging.Sawyer;
import com.atlassian.mobilekit.module.mediaservices.apiclient.MediaServicesConfiguration;
import com.atlassian.mobilekit.module.mediaservices.apiclient.image.ImageService;
import com.atlassian.mobilekit.module.mediaservices.apiclient.image.MediaServicesImageService;
import com.atlassian.mobilekit.module.mediaservices.apiclient.items.MediaServicesMetadataService;
import com.atlassian.mobilekit.module.mediaservices.apiclient.items.MetadataService;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaCollection;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaData;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaFile;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaItem;
import com.atlassian.mobilekit.module.mediaservices.apiclient.util.MediaFileUtils;
import com.atlassian.mobilekit.module.mediaservices.apiclient.util.MediaItemUtils;
import com.atlassian.mobilekit.module.mediaservices.common.model.Size;
import com.atlassian.mobilekit.module.mediaservices.common.util.IntentUtils;
import com.atlassian.mobilekit.module.mediaservices.embed.R;
import com.atlassian.mobilekit.module.mediaservices.embed.listener.OnMediaItemCardActionListener;
import com.atlassian.mobilekit.module.mediaservices.embed.model.MediaAction;
import com.atlassian.mobilekit.module.mediaservices.embed.viewmodel.MediaCardItemErrorViewModel;
import com.atlassian.mobilekit.module.mediaservices.embed.viewmodel.MediaCardItemViewModel;
import com.atlassian.mobilekit.module.mediaservices.embed.viewmodel.MediaCardRenderable;
import com.atlassian.mobilekit.module.mediaservices.embed.viewmodel.VerticalCardItemViewModel;
import com.atlassian.mobilekit.module.mediaservices.embed.viewmodel.action.MediaCardAction;
import com.atlassian.mobilekit.module.mediaservices.embed.viewmodel.action.MediaCardActions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaItemCardController {
    private static final String TAG = MediaItemCardController.class.getSimpleName();
    private final MediaServicesConfiguration mediaServicesConfiguration;
    private final MetadataServiceAdapter metadataServiceAdapter;
    private final ImageServiceAdapter imageServiceAdapter;
    private final MediaCollection mediaCollection;
    /**
     * One listener instance is attached to every card this controller renders, so detaching any of
     * them cancels the metadata and image fetches.
     */
    private final CancelOnDetachFromWindowListener cancelOnDetachFromWindowListener = new CancelOnDetachFromWindowListener();
    /**
     * Set by load and read without null checks by the render, action and cancel paths, so a
     * non-null load must come first.
     */
    private MediaCardRenderable mediaCardRenderable;
    private MediaItemCardControllerConfiguration mediaItemCardControllerConfiguration;
    private OnMediaItemCardActionListener onMediaItemCardActionListener;
    /**
     * Replaced by the metadata success callback; the adapters were built with the constructor's
     * instance, not with any later replacement.
     */
    private MediaFile mediaItem; // Cannot be `final` as we support updating !
    /**
     * Copied with new ArrayList in getActions, so it must not be null when actions are built, and
     * the caller's list is never modified.
     */
    private List<MediaCardAction> customCardPrimaryActions = new ArrayList<>();

    public MediaItemCardController(
        MediaServicesConfiguration mediaServicesConfiguration,
        ImageService imageService,
        MetadataService metadataService,
        MediaFile mediaItem,
        MediaCollection mediaCollection
    ) {
        // Assigned before the adapters are built so both receive this item.
        this.mediaItem = mediaItem;
        // Defaults: wait for metadata, edit mode off, removal of existing items off.
        this.mediaItemCardControllerConfiguration = new DefaultMediaItemCardControllerConfiguration();
        this.mediaServicesConfiguration = mediaServicesConfiguration;
        this.mediaCollection = mediaCollection;
        this.metadataServiceAdapter = new MetadataServiceAdapter(metadataService, this.mediaItem,
            this.mediaCollection, new FileDataLoadingListener());
        this.imageServiceAdapter = new ImageServiceAdapter(imageService, this.mediaItem,
            this.mediaCollection);
    }

    /**
     * @param mediaServicesConfiguration {@link MediaServicesConfiguration}.
     * @param mediaItem                  {@link MediaFile}.
     * @param mediaCollection            The collection which contains the media item
     * @deprecated Use {@link #MediaItemCardController(MediaServicesConfiguration, ImageService, MetadataService, MediaFile, MediaCollection)} instead.
     */
    @Deprecated
    public MediaItemCardController(MediaServicesConfiguration mediaServicesConfiguration,
                                   MediaFile mediaItem,
                                   MediaCollection mediaCollection) {
        // Builds the image and metadata services from the configuration and delegates to the main
        // constructor.
        this(
            mediaServicesConfiguration,
            new MediaServicesImageService(mediaServicesConfiguration),
            new MediaServicesMetadataService(mediaServicesConfiguration),
            mediaItem,
            mediaCollection
        );
    }

    @SuppressWarnings("WeakerAccess")
    public void setMediaItemCardControllerConfiguration(MediaItemCardControllerConfiguration mediaItemCardControllerConfiguration) {
        // Null falls back to the defaults, so getActions and detectTypeAndLoadData can call the
        // configuration without checking.
        if (mediaItemCardControllerConfiguration == null) {
            this.mediaItemCardControllerConfiguration = new DefaultMediaItemCardControllerConfiguration();
        } else {
            this.mediaItemCardControllerConfiguration = mediaItemCardControllerConfiguration;
        }
    }

    @SuppressWarnings("WeakerAccess")
    public MediaItemCardController withMediaItemCardControllerConfiguration(MediaItemCardControllerConfiguration mediaItemCardControllerConfiguration) {
        setMediaItemCardControllerConfiguration(mediaItemCardControllerConfiguration);
        return this;
    }

    @SuppressWarnings("WeakerAccess")
    public void setOnMediaItemCardActionListener(OnMediaItemCardActionListener onMediaItemCardActionListener) {
        this.onMediaItemCardActionListener = onMediaItemCardActionListener;
    }

    @SuppressWarnings("WeakerAccess")
    public MediaItemCardController withOnMediaItemCardActionListener(OnMediaItemCardActionListener onMediaItemCardActionListener) {
        setOnMediaItemCardActionListener(onMediaItemCardActionListener);
        return this;
    }

    /**
     * Adds custom primary actions, placed before the default primary actions of the card
     *
     * @param customCardActions - List of {@link MediaCardAction}
     */
    @SuppressWarnings("WeakerAccess")
    public MediaItemCardController withCustomCardPrimaryActions(List<MediaCardAction> customCardActions) {
        // Stored by reference and read the next time actions are built, so it affects only cards
        // rendered after this call.
        this.customCardPrimaryActions = customCardActions;
        return this;
    }

    public MediaData.Type getMediaItemType() {
        return MediaItemUtils.getMediaItemType(mediaItem);
    }

    public MediaItem getMediaItem() {
        return this.mediaItem;
    }

    private void fetchImage() {
        // The size is passed only when both sides are positive. For example 200x120 is sent as is,
        // while 0x120 or a null size sends null for both, leaving the size choice to the adapter.
        Size size = mediaCardRenderable.getThumbnailSize();

        if (size != null && size.getWidth() > 0 && size.getHeight() > 0 ) {
            imageServiceAdapter.fetch(
                new ThumbnailLoadingListener(),
                size.getWidth(),
                size.getHeight()
            );
        } else {
            imageServiceAdapter.fetch(
                new ThumbnailLoadingListener(),
                null,
                null
            );
        }
    }

    /**
     * Error cards get a localized title, and their actions are built in error state: retry, or
     * remove plus retry in edit mode.
     */
    private void createErrorCard() {
        final String title = mediaServicesConfiguration.getContext().getString(R.string.mediaservices_embed_card_failed_tap_retry);
        MediaCardItemErrorViewModel viewModel = new MediaCardItemErrorViewModel(mediaItem, title);
        mediaCardRenderable.setOnAttachStateListener(cancelOnDetachFromWindowListener);
        viewModel.setActions(getActions(true));
        mediaCardRenderable.setCardViewModel(viewModel);
    }

    /**
     * Called on first render with no bytes, after a thumbnail success with the bytes, and after a
     * thumbnail failure with thumbnailFailed set. A failure always takes the apply branch, so the
     * card is shown without an image. The other branch only starts the fetch and leaves the card
     * unapplied until the image listener calls back here.
     */
    private void createRendererAndUpdateCard(final byte[] thumbnail, boolean thumbnailFailed) {
        final MediaCardItemViewModel viewModel = mediaCardRenderable.getViewModel();

        MediaItem mediaItemToApply = mediaItem;

        viewModel.init(mediaServicesConfiguration.getContext(), mediaItemToApply, thumbnail);
        mediaCardRenderable.setOnAttachStateListener(cancelOnDetachFromWindowListener);
        viewModel.setActions(getActions(false));
        MediaCardItemViewModel.Theme theme = viewModel.getTheme();

        // Applies the card and marks loading finished when the thumbnail failed or is not wanted.
        if (thumbnailFailed || !shouldLoadThumbnail(mediaItemToApply, viewModel)) {
            theme.setIgnoreThumbnail(true);
            viewModel.setTheme(theme);
            applyViewModel(viewModel);
            mediaCardRenderable.setFinishedLoading(true);
        } else {
            theme.setIgnoreThumbnail(false);
            viewModel.setTheme(theme);
            fetchImage();
        }
    }

    /**
     * showContent is switched on only for vertical cards with no thumbnail data; other themes are
     * applied unchanged.
     */
    private void applyViewModel(MediaCardItemViewModel mediaCardItemViewModel) {
        if (shouldDisplayContent(mediaCardItemViewModel)) {
            MediaCardItemViewModel.Theme theme = mediaCardItemViewModel.getTheme();
            theme.setShowContent(true);
            mediaCardItemViewModel.setTheme(theme);
        }
        mediaCardRenderable.setCardViewModel(mediaCardItemViewModel);
    }

    /**
     * Custom primary actions always come first. In edit mode, remove (and retry on error) follow
     * with no secondary actions. Otherwise retry or open follows, plus a remove secondary for FILE
     * items when removal is enabled. The flag passed with the primaries is true only past one
     * action. For example, one custom action plus open gives 2 and true, while no custom actions
     * give 1 and false.
     */
    private MediaCardActions getActions(final boolean errorState) {
        MediaCardActions actions = new MediaCardActions();

        List<MediaCardAction> primaryActions = new ArrayList<>(customCardPrimaryActions);
        final List<MediaCardAction> secondaryActions = new ArrayList<>();

        if (mediaItemCardControllerConfiguration.editModeEnabled()) {
            primaryActions.addAll(getEditModePrimaryActions(errorState));
            // Returning here skips the open and retry actions and the removal secondary.
            return actions.withPrimaryActions(primaryActions).withSecondaryActions(secondaryActions);
        }
        if (errorState) {
            primaryActions.add(createMediaCardAction(R.string.mediaservices_embed_action_try_again,
                MediaAction.RETRY));
        } else {
            primaryActions.add(createMediaCardAction(R.string.mediaservices_embed_card_menu_action_open,
                MediaAction.OPEN));
        }

        if (getMediaItemType() == MediaData.Type.FILE && mediaItemCardControllerConfiguration.existingItemRemovalEnabled()) {
            secondaryActions.add(createMediaCardAction(R.string.mediaservices_embed_card_menu_action_remove,
                MediaAction.REMOVE));
        }

        boolean hasMoreThanOnePrimaryAction = primaryActions.size() > 1;
        actions = actions.withPrimaryActions(primaryActions, hasMoreThanOnePrimaryAction)
            .withSecondaryActions(secondaryActions);

        return actions;
    }

    private List<MediaCardAction> getEditModePrimaryActions(final boolean errorState) {
        final List<MediaCardAction> primaryActions = new ArrayList<>();
        primaryActions.add(createMediaCardAction(R.string.mediaservices_embed_card_menu_action_remove,
            MediaAction.REMOVE));
        if (errorState) {
            primaryActions.add(getErrorPrimaryAction());
        }
        return primaryActions;
    }

    private MediaCardAction getErrorPrimaryAction() {
        return createMediaCardAction(R.string.mediaservices_embed_action_try_again,
            MediaAction.RETRY);
    }

    /**
     * Labels are resolved through the renderable's context, so this needs load to have stored a
     * renderable.
     */
    private MediaCardAction createMediaCardAction(int resId, MediaAction mediaAction) {
        final Resources resources = mediaCardRenderable.getCardContext().getResources();
        final String content = resources.getString(resId);
        return new MediaCardAction(content, new MediaCardActionCallback(mediaAction));
    }

    private boolean hasThumbnailData(MediaCardItemViewModel mediaCardItemViewModel) {
        return mediaCardItemViewModel.getThumbnail() != null && mediaCardItemViewModel.getThumbnail().hasData();
    }

    private boolean shouldDisplayContent(MediaCardItemViewModel mediaCardItemViewModel) {
        return !hasThumbnailData(mediaCardItemViewModel) && mediaCardItemViewModel instanceof VerticalCardItemViewModel;
    }

    /**
     * The checks run in order and all must pass: a FILE type, no thumbnail data yet,
     * MediaFileUtils allowing an image load, a vertical view model, and an image or audio/video
     * file. The type check comes before the cast to MediaFile.
     */
    private boolean shouldLoadThumbnail(MediaItem mediaItem, MediaCardItemViewModel mediaCardItemViewModel) {
        if (getMediaItemType() != MediaData.Type.FILE) {
            return false;
        }

        if (hasThumbnailData(mediaCardItemViewModel)) {
            return false;
        }

        final MediaFile mediaFile = (MediaFile) mediaItem;

        if (!MediaFileUtils.canLoadImage(mediaFile)) {
            return false;
        }

        return (mediaCardItemViewModel instanceof VerticalCardItemViewModel) &&
                (MediaFileUtils.isImage(mediaFile) || MediaFileUtils.isAudioVideo(mediaFile));
    }

    /**
     * A null renderable is ignored. Item type and link are pushed on every call, even when
     * shouldRefreshData then stops the load for this item id.
     */
    public void load(MediaCardRenderable mediaCardRenderable) {
        if (mediaCardRenderable == null) {
            return;
        }

        this.mediaCardRenderable = mediaCardRenderable;

        this.mediaCardRenderable.setItemType(getMediaItemType());

        final String link = mediaItem.getLink();
        if (link != null) {
            this.mediaCardRenderable.setImageLink(link);
        }

        if (!mediaCardRenderable.shouldRefreshData(mediaItem.getId())) {
            return;
        }

        // Records the id, presumably so that a later shouldRefreshData on the same renderable can
        // compare against it.
        mediaCardRenderable.setItemId(mediaItem.getId());

        // If the view model can already describe the item, the card renders immediately without
        // any network fetch.
        if (mediaCardRenderable.getViewModel().hasCardInformation(mediaItem)) {
            createRendererAndUpdateCard(null, false);
        } else {
            detectTypeAndLoadData();
        }
    }

    /**
     * Only FILE items are loaded; other types leave the card as load left it.
     */
    private void detectTypeAndLoadData() {
        if (getMediaItemType() != MediaData.Type.FILE) {
            return;
        }

        // When resolving is off, the card is rendered from the current item first. There is no
        // else, so metadata is still fetched, and its success renders again with the fetched file.
        if (!mediaItemCardControllerConfiguration.resolveMediaItems()) {
            createRendererAndUpdateCard(null, false);
        }

        metadataServiceAdapter.fetch();
    }

    /**
     * Stops both adapters, then clears the card. This needs a prior load, since it dereferences
     * the renderable.
     */
    public void cancel() {
        cancelLoader();
        mediaCardRenderable.clear();
    }

    private void cancelLoader() {
        metadataServiceAdapter.cancel();
        imageServiceAdapter.cancel();
    }

    /**
     * Two controllers match when item type, item and collection are all equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof MediaItemCardController)) {
            return false;
        }

        final MediaItemCardController mediaItemCardController = (MediaItemCardController) obj;

        if (getMediaItemType() != mediaItemCardController.getMediaItemType()) {
            return false;
        }

        return mediaItem.equals(mediaItemCardController.mediaItem) &&
            mediaCollection.equals(mediaItemCardController.mediaCollection);
    }

    /**
     * Built per action. The MediaAction constructor drives retry and listener forwarding, and the
     * Uri constructor opens a browser instead.
     */
    private class MediaCardActionCallback implements MediaCardAction.Callback {
        private final MediaAction mediaAction;
        private final Uri url;

        MediaCardActionCallback(MediaAction mediaAction) {
            this.mediaAction = mediaAction;
            this.url = null;
        }

        MediaCardActionCallback(Uri url) {
            this.mediaAction = null;
            this.url = url;
        }

        @Override
        public void onAction() {
            if (url != null && mediaAction == null) {
                IntentUtils.openBrowser(mediaServicesConfiguration.getContext(), url);
                return;
            }

            MediaData.Type mediaItemType = getMediaItemType();

            Sawyer.unsafe.d(TAG, "handling item action: %s for type: %s", mediaAction, mediaItemType.name());

            // Retry clears the card and reruns load on the same renderable. After a clear,
            // shouldRefreshData decides whether data is fetched again.
            if (mediaAction == MediaAction.RETRY) {
                // Clears the media card data and calls `load` to refresh
                if (mediaCardRenderable != null) {
                    mediaCardRenderable.clear();
                }
                // If no renderable was ever stored, load returns at once.
                MediaItemCardController.this.load(mediaCardRenderable);
                return;
            }

            // Non-retry actions reach the listener only for FILE items, and only when a listener
            // is set.
            if (getMediaItemType() == MediaData.Type.FILE && onMediaItemCardActionListener != null
                    && mediaAction != null) {
                onMediaItemCardActionListener.onAction(mediaAction, mediaItem, mediaCollection);
            }
        }
    }

    /**
     * Attaching does nothing, so a card re-attached after a detach does not restart its loads
     * unless load is called again.
     */
    private class CancelOnDetachFromWindowListener implements View.OnAttachStateChangeListener {
        @Override
        public void onViewAttachedToWindow(View v) {

        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Only cancels the fetches; the card's current view model is left in place.
            cancelLoader();
        }
    }

    private class FileDataLoadingListener implements MetadataServiceAdapter.Listener {
        @Override
        public void onSuccess(MediaFile mediaFile) {
            // Swapping in the fetched file makes later renders, action callbacks and equals use
            // the metadata-backed item.
            MediaItemCardController.this.mediaItem = mediaFile;
            createRendererAndUpdateCard(null, false);
        }

        @Override
        public void onFailure(Throwable t) {
            // The error card is shown before tracking, so the user sees the failure even if the
            // tracking call fails.
            createErrorCard();
            trackFailureToLoad(t);
        }

        /**
         * Logs an operational loadFailed event on mediaFile under screen mediaCard, carrying the
         * exception message and the cause's stack trace.
         */
        private void trackFailureToLoad(Throwable t) {
            Map<String, String> errorAttributes = new HashMap<>();
            errorAttributes.put("message", t.getMessage());
            errorAttributes.put("cause", Log.getStackTraceString(t.getCause()));

            mediaServicesConfiguration.getAtlassianUserTracking()
                    .screenTracker("mediaCard")
                    .operational()
                    .action("loadFailed", "mediaFile")
                    .setAttributes(errorAttributes).log();
        }
    }

    private class ThumbnailLoadingListener implements ImageServiceAdapter.Listener {
        @Override
        public void onSuccess(byte[] data) {
            // Passing the bytes back into the render path lets the view model be initialized with
            // the thumbnail.
            createRendererAndUpdateCard(data, false);
        }

        @Override
        public void onFailure(Throwable t) {
            // thumbnailFailed forces the apply branch, so the card is shown without an image.
            createRendererAndUpdateCard(null, true);
        }
    }

    public interface MediaItemCardControllerConfiguration {
        /**
         * Defines if the card should wait for the media item metadata to be fetched before being rendered
         *
         * @return {@code true} to render the card once the metadata has been fetched,
         *         {@code false} to render it right away.
         */
        boolean resolveMediaItems();

        /**
         * Defines if the edit mode should be enabled
         *
         * @return {@code true} if the edit mode should be active, {@code false} otherwise.
         */
        boolean editModeEnabled();

        /**
         * Defines if the item can be removed when an item is already added.
         *
         * @return {@code true} if the existing item can be removed, {@code false} otherwise.
         */
        boolean existingItemRemovalEnabled();
    }

    /**
     * Used when no configuration is given or null is set.
     */
    private static class DefaultMediaItemCardControllerConfiguration implements MediaItemCardControllerConfiguration {
        @Override
        public boolean resolveMediaItems() {
            return true;
        }

        @Override
        public boolean editModeEnabled() {
            return false;
        }

        @Override
        public boolean existingItemRemovalEnabled() {
            return false;
        }
    }
}
