/*
 * Page-view request that identifies a page by space key and title, with the numeric page id
 * optional. It hands all values to ViewPageRequest, reports the BY_SPACE_AND_TITLE type, and wraps
 * itself through Parceler for passing in a Parcelable.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.navigation.request;

import android.os.Parcelable;

import com.atlassian.android.common.utils.StateUtils;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Parcel
public class SpaceAndTitleBasedRequest extends ViewPageRequest {

    public SpaceAndTitleBasedRequest(
        String spaceKey,
        String pageTitle,
        Long pageId,
        String authorName,
        String authorProfilePicPath,
        Long scrollToCommentId,
        boolean skipCaches) {
        super(pageId, spaceKey, pageTitle, authorName, authorProfilePicPath, scrollToCommentId, skipCaches);
        // Both checks run after the superclass call, which must come first. Only space key and
        // title are checked here, so pageId may be null.
        StateUtils.checkNotNull(spaceKey, "spaceKey is null");
        StateUtils.checkNotNull(pageTitle, "pageTitle is null");
    }

    @Override
    ViewPageRequestFactory.RequestType getRequestType() {
        // This type tells the request factory to resolve the page by space and title rather than
        // by id.
        return ViewPageRequestFactory.RequestType.BY_SPACE_AND_TITLE;
    }

    @Override
    public Parcelable toParcelable() {
        // Parcels.wrap selects SpaceAndTitleBasedRequest$$Parcelable, whose read calls back into
        // this constructor.
        return Parcels.wrap(SpaceAndTitleBasedRequest.class, this);
    }

}
