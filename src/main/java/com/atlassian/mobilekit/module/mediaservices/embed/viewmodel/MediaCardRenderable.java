/*
 * Interface between a card controller and the view it draws on. The controller reads the view's
 * thumbnail size and context, gets a new empty model from getViewModel to fill, then hands it back
 * through setCardViewModel. Later changes, such as upload progress, go through
 * updateCardViewModel. shouldRefreshData and setItemId let a rebound view skip loading an item it
 * already shows.
 */
package com.atlassian.mobilekit.module.mediaservices.embed.viewmodel;

import android.content.Context;
import android.view.View;

import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaData;
import com.atlassian.mobilekit.module.mediaservices.common.model.Size;

/**
 * A view a card controller draws into: it takes view models, tells the controller its size and
 * context, and remembers which item it shows so reuse can skip reloading.
 */
public interface MediaCardRenderable {

    /**
     * The size a thumbnail is shown at, or null before the view is measured.
     */
    Size getThumbnailSize();

    void setOnAttachStateListener(View.OnAttachStateChangeListener onAttachStateChangeListener);

    void setCardViewModel(MediaCardViewModel viewModel);

    /**
     * Updates what is shown in place, e.g. upload progress.
     */
    void updateCardViewModel(MediaCardViewModel viewModel);

    /**
     * A new model of the kind this view renders, for the controller to fill.
     */
    MediaCardItemViewModel getViewModel();

    void setFinishedLoading(boolean finishedLoading);

    Context getCardContext();

    void setItemType(MediaData.Type mediaType);

    /**
     * A tap on the image opens the link.
     */
    void setImageLink(String link);

    /**
     * Whether the item with this id has to be (re)loaded into the view.
     */
    boolean shouldRefreshData(String newItemId);

    void setItemId(String itemId);

    void clear();
}
