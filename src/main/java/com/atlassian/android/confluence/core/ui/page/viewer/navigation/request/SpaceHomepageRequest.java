/*
 * A view page request that names a space and resolves to that space's homepage, marked with the
 * HOMEPAGE type that the factory dispatches on. It requires a non-null space key, checked after
 * the base constructor stores the fields. toParcelable wraps it through Parceler.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.navigation.request;

import android.os.Parcelable;

import com.atlassian.android.common.utils.StateUtils;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Parcel
public class SpaceHomepageRequest extends ViewPageRequest {

    public SpaceHomepageRequest(String spaceKey, String pageTitle, Long pageId, String authorName, String authorProfilePicPath, Long scrollToCommentId, boolean skipCaches) {
        super(pageId, spaceKey, pageTitle, authorName, authorProfilePicPath, scrollToCommentId, skipCaches);
        // The base constructor has already stored the fields when this check runs.
        StateUtils.checkNotNull(spaceKey, "spaceKey is null");
    }

    @Override
    public Parcelable toParcelable() {
        return Parcels.wrap(SpaceHomepageRequest.class, this);
    }

    @Override
    ViewPageRequestFactory.RequestType getRequestType() {
        return ViewPageRequestFactory.RequestType.HOMEPAGE;
    }
}
