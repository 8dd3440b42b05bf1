/*
 * Drives the card for an item that is still uploading. load binds a MediaCardRenderable and shows
 * an upload view model built from the item and the latest UploaderProgress, and
 * updateUploadProgress stores new progress and updates that card in place. showError and hideError
 * flip a shared error flag, which makes every later render produce an error card until it is
 * cleared. Only FILE items ever get a card. Actions are remove, plus retry on error, and their
 * callback reports to OnMediaTempItemCardActionListener.
 */
package com.atlassian.mobilekit.module.mediaservices.embed.controller;

import android.content.res.Resources;
import android.net.Uri;

import com.atlassian.mobilekit.module.mediaservices.apiclient.loaders.MediaUploader;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaData;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaStatus;
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaUploadItem;
import com.atlassian.mobilekit.module.mediaservices.apiclient.util.MediaTempItemUtils;
import com.atlassian.mobilekit.module.mediaservices.common.util.IntentUtils;
import com.atlassian.mobilekit.module.mediaservices.embed.R;
import com.atlassian.mobilekit.module.mediaservices.embed.listener.OnMediaTempItemCardActionListener;
import com.atlassian.mobilekit.module.mediaservices.embed.model.MediaAction;
import com.atlassian.mobilekit.module.mediaservices.embed.viewmodel.MediaCardItemErrorViewModel;
import com.atlassian.mobilekit.module.mediaservices.embed.viewmodel.MediaCardRenderable;
import com.atlassian.mobilekit.module.mediaservices.embed.viewmodel.UploadCardItemViewModel;
import com.atlassian.mobilekit.module.mediaservices.embed.viewmodel.action.MediaCardAction;
import com.atlassian.mobilekit.module.mediaservices.embed.viewmodel.action.MediaCardActions;

import java.util.ArrayList;
import java.util.List;

public class MediaTempItemCardController {
    private final static String TAG = MediaTempItemCardController.class.getSimpleName();
    private MediaCardRenderable mediaCardRenderable;
    private MediaUploadItem mediaTempItem;
    /**
     * Set by showError and cleared by hideError. loadUploadCard checks it before the renderable,
     * so an error wins over progress.
     */
    protected boolean error = false;
    /**
     * Starts as NOT_STARTED, is replaced by updateUploadProgress, and is reset by hideError.
     */
    private MediaUploader.UploaderProgress uploaderProgress = new MediaUploader.UploaderProgress(
        MediaStatus.NOT_STARTED);

    private OnMediaTempItemCardActionListener onMediaTempItemCardActionListener;


    public MediaTempItemCardController(MediaUploadItem mediaUploadItem) {
        this.mediaTempItem = mediaUploadItem;
    }

    public void setOnMediaTempItemCardActionListener(OnMediaTempItemCardActionListener onMediaTempItemCardActionListener) {
        this.onMediaTempItemCardActionListener = onMediaTempItemCardActionListener;
    }

    public MediaData.Type getMediaItemType() {
        return MediaTempItemUtils.getMediaTempItemType(mediaTempItem);
    }

    public MediaUploadItem getMediaTempItem() {
        return mediaTempItem;
    }

    /**
     * Remove is always present, and error state adds retry after it.
     */
    private MediaCardActions getActions(final boolean errorState) {
        final List<MediaCardAction> primaryActions = getEditModePrimaryActions(errorState);
        return new MediaCardActions().withPrimaryActions(primaryActions);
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
     * Needs a stored renderable for its resources. Both callers return early when it is null.
     */
    private MediaCardAction createMediaCardAction(int resId, MediaAction mediaAction) {
        final Resources resources = mediaCardRenderable.getCardContext().getResources();
        final String content = resources.getString(resId);
        return new MediaCardAction(content, new MediaCardActionCallback(mediaAction));
    }

    /**
     * Progress is stored before rendering, so a later load shows it even when no card is bound
     * now. Passing true updates the existing card rather than setting a new one.
     */
    public void updateUploadProgress(MediaUploader.UploaderProgress uploaderProgress) {
        this.uploaderProgress = uploaderProgress;
        loadUploadCard(true);
    }

    /**
     * After this, rendering calls return without touching a card, while progress and the error
     * flag keep updating.
     */
    public void removeView() {
        this.mediaCardRenderable = null;
    }

    private void createUploadErrorCard() {
        if (mediaCardRenderable == null) {
            return;
        }
        MediaData.Type mediaItemType = getMediaItemType();

        if (mediaItemType == MediaData.Type.FILE) {
            // Unlike the stored-item error card, this one is built with no title.
            MediaCardItemErrorViewModel viewModel = new MediaCardItemErrorViewModel(mediaTempItem);
            viewModel.setActions(getActions(true));
            mediaCardRenderable.setCardViewModel(viewModel);
        }
    }

    private void loadUploadCard(final boolean updateCard) {
        MediaData.Type mediaItemType = getMediaItemType();

        if (mediaItemType != MediaData.Type.FILE) {
            return;
        }

        // Error is checked before the renderable, so with no card bound both paths end without
        // effect.
        if (error) {
            createUploadErrorCard();
            return;
        }
        if (mediaCardRenderable == null) {
            return;
        }

        UploadCardItemViewModel viewModel = new UploadCardItemViewModel(mediaCardRenderable.getCardContext(), mediaTempItem, uploaderProgress);
        viewModel.setActions(getActions(false));
        // Progress updates go through updateCardViewModel; a first load or a cleared error sets a
        // new view model.
        if(updateCard) {
            mediaCardRenderable.updateCardViewModel(viewModel);
        } else {
            mediaCardRenderable.setCardViewModel(viewModel);
        }
    }

    public void load(MediaCardRenderable mediaCardRenderable) {
        if (mediaCardRenderable == null) {
            return;
        }

        this.mediaCardRenderable = mediaCardRenderable;

        MediaData.Type mediaItemType = getMediaItemType();

        if (mediaItemType != MediaData.Type.FILE) {
            return;
        }
        loadUploadCard(false);
    }

    /**
     * Clearing the error also resets progress to NOT_STARTED, so the next card starts fresh rather
     * than at the last reported progress.
     */
    public void hideError() {
        error = false;

        MediaData.Type mediaItemType = getMediaItemType();

        if (mediaItemType != MediaData.Type.FILE) {
            return;
        }
        uploaderProgress = new MediaUploader.UploaderProgress(MediaStatus.NOT_STARTED);

        loadUploadCard(false);
    }

    /**
     * The flag is set even for non-FILE items, but only FILE items get the error card.
     */
    public void showError() {
        error = true;

        MediaData.Type mediaItemType = getMediaItemType();

        if (mediaItemType != MediaData.Type.FILE) {
            return;
        }

        createUploadErrorCard();
    }

    /**
     * Two controllers match when their upload items are equal.
     */
    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof MediaTempItemCardController)) {
            return false;
        }

        final MediaTempItemCardController mediaTempItemCardController = (MediaTempItemCardController) obj;

        return mediaTempItem.equals(mediaTempItemCardController.mediaTempItem);
    }

    private class MediaCardActionCallback implements MediaCardAction.Callback {
        private final MediaAction mediaAction;
        private final Uri url;

        MediaCardActionCallback(MediaAction mediaAction) {
            this.mediaAction = mediaAction;
            this.url = null;
        }

        @Override
        public void onAction() {
            if (url != null && mediaAction == null) {
                IntentUtils.openBrowser(mediaCardRenderable.getCardContext(), url);
                return;
            }

            // An action reaches the listener only when both a listener and a MediaAction are set.
            if (onMediaTempItemCardActionListener != null && mediaAction != null) {
                // Progress starts non-null and hideError resets it non-null, so remove is reported
                // as CANCEL unless updateUploadProgress was given null. Retry is forwarded
                // unchanged.
                if (uploaderProgress != null && mediaAction == MediaAction.REMOVE) {
                    onMediaTempItemCardActionListener.onAction(MediaAction.CANCEL, mediaTempItem);
                } else {
                    onMediaTempItemCardActionListener.onAction(mediaAction, mediaTempItem);
                }
            }
        }
    }
}
