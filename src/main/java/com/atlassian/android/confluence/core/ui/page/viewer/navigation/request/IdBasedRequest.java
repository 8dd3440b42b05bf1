/*
 * Page-view request that identifies a page by its numeric id. It passes every value to
 * ViewPageRequest and reports the BY_ID request type. toParcelable wraps it through Parceler,
 * which routes through IdBasedRequest$$Parcelable.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.navigation.request;

import android.os.Parcelable;

import com.atlassian.android.common.utils.StateUtils;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Parcel
public class IdBasedRequest extends ViewPageRequest {

    public IdBasedRequest(
        Long pageId,
        String spaceKey,
        String pageTitle,
        String authorName,
        String authorProfilePicPath,
        Long scrollToCommentId,
        boolean skipCaches) {
        super(pageId, spaceKey, pageTitle, authorName, authorProfilePicPath, scrollToCommentId, skipCaches);
        // The check runs after super because the superclass call must come first. Here only pageId
        // is checked; space key and title may be null.
        StateUtils.checkNotNull(pageId, "pageId is null");
    }

    @Override
    ViewPageRequestFactory.RequestType getRequestType() {
        return ViewPageRequestFactory.RequestType.BY_ID;
    }

    @Override
    public Parcelable toParcelable() {
        // Parcels.wrap picks the matching $$Parcelable wrapper, which rebuilds the request through
        // this constructor on read.
        return Parcels.wrap(IdBasedRequest.class, this);
    }
}
