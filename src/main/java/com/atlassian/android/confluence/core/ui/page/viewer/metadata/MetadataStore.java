/*
 * Owns the viewer's current MetadataModel and replaces it with a new instance on every change,
 * through setState and get from BaseStore. setInitialValue seeds only what a ViewPageRequest
 * carries. updateWith(DetailedContent) fills in the page details while keeping the like, save,
 * count and permission values; updateWith(ContentMetadata) does the reverse. Every other method
 * copies each field from get() and swaps in new values, so they rely on get() already holding a
 * model, which setInitialValue provides.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.metadata;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.model.model.content.ContentMetadata;
import com.atlassian.android.confluence.core.model.model.content.DetailedContent;
import com.atlassian.android.confluence.core.model.provider.profilepicture.ProfilePictureProvider;
import com.atlassian.android.confluence.core.store.BaseStore;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.ViewPageRequest;
import com.atlassian.android.confluence.core.util.StringUtils;

/**
 * This class contains state for the UI.
 */

public class MetadataStore extends BaseStore<MetadataModel> {

    private final ProfilePictureProvider profilePictureProvider;
    private static final String TAG = StringUtils.trimTag(MetadataStore.class.getSimpleName());

    public MetadataStore(ProfilePictureProvider profilePictureProvider) {
        this.profilePictureProvider = profilePictureProvider;
    }

    /**
     * Fields the request does not carry, such as content type, space name, flags, count and
     * permission, stay null until an updateWith call fills them.
     */
    public void setInitialValue(ViewPageRequest viewPageRequest) {
        StateUtils.checkNotNull(viewPageRequest, "request is null");
        setState(new MetadataModel(
                null,
                viewPageRequest.getPageTitle(),
                viewPageRequest.getSpaceKey(),
                null,
                viewPageRequest.getAuthorName(),
                profilePictureProvider.getProfilePictureUrl(viewPageRequest.getAuthorProfilePicPath()),
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null
        ));
    }

    /**
     * Page details come from the content, while liked, saved, the like count and permission are
     * carried over from the current model.
     */
    public void updateWith(DetailedContent detailedContent) {
        StateUtils.checkNotNull(detailedContent, "detailedContent is null");
        setState(new MetadataModel(
                detailedContent.getContentType(),
                detailedContent.getTitle(),
                detailedContent.getSpaceKey(),
                detailedContent.getSpaceName(),
                detailedContent.getAuthorName(),
                profilePictureProvider.getProfilePictureUrl(detailedContent.getAuthorPicPath()),
                detailedContent.getLastModifiedDate(),
                detailedContent.getTimeToRead(),
                get().isLiked(),
                get().isSaved(),
                detailedContent.isPageWatched(),
                detailedContent.isSpaceWatched(),
                get().getLikeCountExcludingCurrentUser(),
                get().getContentPermission()
        ));
    }

    /**
     * Page details are carried over from the current model, while like, save, count and permission
     * come from the metadata.
     */
    public void updateWith(ContentMetadata contentMetadata) {
        StateUtils.checkNotNull(contentMetadata, "contentMetadata is null");
        setState(new MetadataModel(
                get().getContentType(),
                get().getPageTitle(),
                get().getSpaceKey(),
                get().getSpaceName(),
                get().getAuthorName(),
                get().getAuthorPicAbsoluteUrl(),
                get().getLastModifiedDate(),
                get().getTimeToRead(),
                contentMetadata.isLiked(),
                contentMetadata.isSaved(),
                get().isPageWatched(),
                get().isSpaceWatched(),
                getLikeCountExcludingCurrentUser(contentMetadata.getLikeCount(), contentMetadata.isLiked()),
                contentMetadata.getContentPermission()
        ));
    }

    /**
     * The whole model is copied with only saved replaced. The following setters do the same for a
     * single field each.
     */
    public void setSaveState(Boolean saved) {
        setState(new MetadataModel(
                get().getContentType(),
                get().getPageTitle(),
                get().getSpaceKey(),
                get().getSpaceName(),
                get().getAuthorName(),
                get().getAuthorPicAbsoluteUrl(),
                get().getLastModifiedDate(),
                get().getTimeToRead(),
                get().isLiked(),
                saved,
                get().isPageWatched(),
                get().isSpaceWatched(),
                get().getLikeCountExcludingCurrentUser(),
                get().getContentPermission()
        ));
    }

    /**
     * The stored count is left as it is, so getLikeCountIncludingCurrentUser changes by one when
     * liked flips.
     */
    public void setLikeState(Boolean liked) {
        setState(new MetadataModel(
                get().getContentType(),
                get().getPageTitle(),
                get().getSpaceKey(),
                get().getSpaceName(),
                get().getAuthorName(),
                get().getAuthorPicAbsoluteUrl(),
                get().getLastModifiedDate(),
                get().getTimeToRead(),
                liked,
                get().isSaved(),
                get().isPageWatched(),
                get().isSpaceWatched(),
                get().getLikeCountExcludingCurrentUser(),
                get().getContentPermission()
        ));
    }

    public void setPageWatched(Boolean pageWatched) {
        setState(new MetadataModel(
                get().getContentType(),
                get().getPageTitle(),
                get().getSpaceKey(),
                get().getSpaceName(),
                get().getAuthorName(),
                get().getAuthorPicAbsoluteUrl(),
                get().getLastModifiedDate(),
                get().getTimeToRead(),
                get().isLiked(),
                get().isSaved(),
                pageWatched,
                get().isSpaceWatched(),
                get().getLikeCountExcludingCurrentUser(),
                get().getContentPermission()
        ));
    }

    public void setSpaceWatched(Boolean spaceWatched) {
        setState(new MetadataModel(
                get().getContentType(),
                get().getPageTitle(),
                get().getSpaceKey(),
                get().getSpaceName(),
                get().getAuthorName(),
                get().getAuthorPicAbsoluteUrl(),
                get().getLastModifiedDate(),
                get().getTimeToRead(),
                get().isLiked(),
                get().isSaved(),
                get().isPageWatched(),
                spaceWatched,
                get().getLikeCountExcludingCurrentUser(),
                get().getContentPermission()
        ));
    }

    /**
     * Worked examples: a count of 5 with liked true gives 4; with liked false or null it gives 5.
     * A null count gives 0, so once metadata arrives the count is never null again.
     */
    private int getLikeCountExcludingCurrentUser(Integer likeCount,
                                                 Boolean liked) {
        if (likeCount == null) {
            return 0;
        }
        if (liked == null) {
            return likeCount;
        }

        return likeCount - (liked ? 1 : 0);
    }
}
