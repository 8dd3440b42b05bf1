package com.atlassian.android.confluence.core.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.ConfluenceApp;
import com.atlassian.confluence.server.R;
import com.atlassian.confluence.server.image.utils.ImageLoader;

public class ProfileImageView extends AppCompatImageView {

    public ProfileImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * i is passed to the superclass as its default style attribute.
     */
    public ProfileImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Loads an image from an URL and transforms it into a cropped image in
     * a circle.
     *
     * @param url loads an image from this URL
     */
    public void loadCircularImageFromUrl(String url) {
        // Null URLs are rejected here. The default avatar drawable is handed to the loader
        // alongside the URL.
        StateUtils.checkNotNull(url, "ProfileImageView::loadCircularImageFromUrl() url cannot be null");
        ImageLoader.loadCircularImageInto(url, this, R.drawable.ic_user_avatar_default);
    }

    /**
     * Resolves the profile picture URL for a path and loads it as a rounded image.
     *
     * @param avatarPath path the profile picture URL is resolved from
     * @param placeholder drawable shown while loading and when the load fails
     * @param cornerRadius  to give the image rounded ends
     */
    public void loadRoundedFromPath(String avatarPath, int placeholder, float cornerRadius) {
        // Only the raw path is checked. The resolved URL is passed on without a check.
        StateUtils.checkNotNull(avatarPath, "ProfileImageView::loadRoundedFromPath() path cannot be null");

        // The provider is looked up on every call instead of being injected into this view.
        String formattedPath = ConfluenceApp.accountComponentFor(getContext())
                .profilePictureProvider()
                .getProfilePictureUrl(avatarPath);

        ImageLoader.loadRoundedImageInto(formattedPath, this, placeholder, cornerRadius);
    }
}
