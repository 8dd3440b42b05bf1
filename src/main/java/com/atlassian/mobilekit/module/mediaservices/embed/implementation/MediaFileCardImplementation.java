/*
 * Finds the card's child views once and renders the first model straight away. updateViewModel
 * picks one of three render paths by the model's runtime type. Each path stops the loading
 * indicator, decides thumbnail visibility, and fills icon, title and subtitle through showContent.
 * Thumbnails take the size last passed to onMeasured at render time, so a later measurement takes
 * effect only on the next update. onClear resets the shown state before reuse, and getCardActions
 * reads from the last model stored.
 */
package com.atlassian.mobilekit.module.mediaservices.embed.implementation;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.atlassian.mobilekit.module.mediaservices.common.model.Size;
import com.atlassian.mobilekit.module.mediaservices.common.view.MediaImageView;
import com.atlassian.mobilekit.module.mediaservices.embed.R;
import com.atlassian.mobilekit.module.mediaservices.embed.view.MediaCardLegacy;
import com.atlassian.mobilekit.module.mediaservices.embed.viewmodel.MediaCardItemErrorViewModel;
import com.atlassian.mobilekit.module.mediaservices.embed.viewmodel.MediaCardItemViewModel;
import com.atlassian.mobilekit.module.mediaservices.embed.viewmodel.MediaCardViewModel;
import com.atlassian.mobilekit.module.mediaservices.embed.viewmodel.UploadCardItemViewModel;
import com.atlassian.mobilekit.module.mediaservices.embed.viewmodel.action.MediaCardActions;

/**
 * Draws a card's view model into the card's views: a file's thumbnail or its icon, name and size;
 * an upload's preview and progress; or an error message. It also shows the pressed highlight.
 */
public class MediaFileCardImplementation {
    private final MediaImageView thumbnail;
    private final View content;
    private final ImageView icon;
    private final TextView title;
    private final TextView subtitle;
    private final ProgressBar progress;
    private final View highlight;
    private final ImageView loadingIndicator;
    private MediaCardViewModel viewModel;
    /**
     * Null until onMeasured is called; render methods pass it as it is to withSize.
     */
    private Size size;

    public MediaFileCardImplementation(MediaCardLegacy card, MediaCardViewModel viewModel) {
        this.thumbnail = card.findViewById(R.id.mediaCardThumbnail);
        this.content = card.findViewById(R.id.mediaCardContent);
        this.icon = card.findViewById(R.id.mediaCardIcon);
        this.title = card.findViewById(R.id.mediaCardTitle);
        this.subtitle = card.findViewById(R.id.mediaCardSubtitle);
        this.progress = card.findViewById(R.id.mediaCardProgress);
        this.highlight = card.findViewById(R.id.mediaCardHighlight);
        this.loadingIndicator = card.findViewById(R.id.fileCardLoadingIndicator);
        updateViewModel(viewModel);
    }

    public void updateViewModel(MediaCardViewModel viewModel) {
        // Stored before the type checks, so a model of another type still backs getCardActions
        // although nothing is redrawn.
        this.viewModel = viewModel;
        if (viewModel instanceof MediaCardItemViewModel) {
            renderItem((MediaCardItemViewModel) viewModel);
        } else if (viewModel instanceof UploadCardItemViewModel) {
            renderUpload((UploadCardItemViewModel) viewModel);
        } else if (viewModel instanceof MediaCardItemErrorViewModel) {
            renderError((MediaCardItemErrorViewModel) viewModel);
        }
    }

    public MediaCardActions getCardActions() {
        // Null only when the model last passed in was null.
        return viewModel == null ? null : viewModel.getActions();
    }

    public void onToggleHighlight(boolean isSelected) {
        highlight.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    /**
     * Forgets what was shown, before the card is reused.
     */
    public void onClear() {
        // Content and icon visibility are left as they were; the next render sets them again
        // through showContent.
        thumbnail.clear();
        thumbnail.setVisibility(View.GONE);
        title.setText(null);
        subtitle.setText(null);
        progress.setVisibility(View.GONE);
        highlight.setVisibility(View.GONE);
    }

    /**
     * The card's measured size; thumbnails are shown at it.
     */
    public void onMeasured(Size size) {
        this.size = size;
    }

    private void renderItem(MediaCardItemViewModel model) {
        stopLoading();
        progress.setVisibility(View.GONE);
        // The theme's ignoreThumbnail only says no thumbnail is still on its way; one that has
        // arrived is shown.
        MediaCardItemViewModel.Theme theme = model.getTheme();
        // A thumbnail without data counts as none, so the icon and text take its place.
        boolean showThumbnail = model.getThumbnail() != null && model.getThumbnail().hasData();
        if (showThumbnail) {
            thumbnail.setVisibility(View.VISIBLE);
            thumbnail.setMediaImage(model.getThumbnail().withSize(size));
        } else {
            thumbnail.setVisibility(View.GONE);
        }
        // Content shows when there is no thumbnail, or when the theme asks for it over one.
        // Example: a thumbnail with data and isShowContent false hides the text, while no
        // thumbnail always shows it.
        showContent(!showThumbnail || theme.isShowContent(), model.getIcon(), model.getTitle(), model.getSubtitle());
    }

    private void renderUpload(UploadCardItemViewModel model) {
        stopLoading();
        if (model.getPreview() != null) {
            thumbnail.setVisibility(View.VISIBLE);
            thumbnail.setMediaImage(model.getPreview().withSize(size));
        } else {
            thumbnail.setVisibility(View.GONE);
        }
        // Name and size text show only while there is no preview; the progress bar shows either
        // way.
        showContent(model.getPreview() == null, model.getIcon(), model.getName(), model.getSize());
        progress.setVisibility(View.VISIBLE);
        progress.setProgress(model.getProgressPercentage());
    }

    private void renderError(MediaCardItemErrorViewModel model) {
        stopLoading();
        thumbnail.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        // Passing 0 hides the icon; the file name goes in the title line and the error's title in
        // the subtitle line.
        showContent(true, 0, model.getName(), model.getTitle());
    }

    private void showContent(boolean visible, int iconResource, String titleText, String subtitleText) {
        content.setVisibility(visible ? View.VISIBLE : View.GONE);
        // 0 means no icon: the view is hidden and keeps whatever image it had.
        if (iconResource != 0) {
            icon.setImageResource(iconResource);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        title.setText(titleText);
        subtitle.setText(subtitleText);
        // A null subtitle hides its line; any other text, even empty, shows it.
        subtitle.setVisibility(subtitleText == null ? View.GONE : View.VISIBLE);
    }

    private void stopLoading() {
        // Null when the layout has no loading indicator; then there is nothing to stop.
        if (loadingIndicator != null) {
            loadingIndicator.clearAnimation();
            loadingIndicator.setVisibility(View.GONE);
        }
    }
}
