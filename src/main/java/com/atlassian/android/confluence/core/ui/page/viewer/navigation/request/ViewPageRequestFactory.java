/*
 * Builds view page requests from push notifications, in-app notifications and content links, and
 * turns a request into a page id. The static create methods pick a subclass: id based,
 * space-and-title based or space homepage. getPageIdRequest switches on that subclass's request
 * type. Homepage and space-and-title requests are looked up through SpaceProvider and
 * ContentProvider, while an id-based request emits its stored id at once. Requests from either
 * kind of notification skip caches, and requests from content links do not.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.navigation.request;

import com.atlassian.android.confluence.core.model.model.content.link.ContentLink;
import com.atlassian.android.confluence.core.model.model.notification.Notification;
import com.atlassian.android.confluence.core.model.model.push.PushNotification;
import com.atlassian.android.confluence.core.model.provider.content.ContentProvider;
import com.atlassian.android.confluence.core.model.provider.space.SpaceProvider;
import com.atlassian.android.confluence.core.util.StringUtils;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;

import rx.Single;

public class ViewPageRequestFactory {

    /**
     * One constant per request subclass; each subclass's getRequestType returns exactly one of
     * them.
     */
    enum RequestType {
        BY_ID,
        BY_SPACE_AND_TITLE,
        HOMEPAGE
    }

    private static final String TAG = StringUtils.trimTag(ViewPageRequestFactory.class.getSimpleName());

    private final ContentProvider contentProvider;
    private final SpaceProvider spaceProvider;

    public ViewPageRequestFactory(ContentProvider contentProvider, SpaceProvider spaceProvider) {
        this.contentProvider = contentProvider;
        this.spaceProvider = spaceProvider;
    }

    /**
     * pageIsLocalDraft is only passed on in the space-and-title lookup; the other two cases ignore
     * it.
     */
    public Single<Long> getPageIdRequest(ViewPageRequest viewPageRequest, boolean pageIsLocalDraft) {
        switch (viewPageRequest.getRequestType()) {
            case HOMEPAGE:
                return spaceProvider.getSpaceHomepageId(viewPageRequest.getSpaceKey());
            case BY_SPACE_AND_TITLE:
                return contentProvider.getContentId(viewPageRequest.getSpaceKey(), viewPageRequest.getPageTitle(), pageIsLocalDraft);
            case BY_ID:
                return Single.just(viewPageRequest.getNullablePageId());
            default:
                // Reached only if a constant is added to RequestType without a matching case here.
                throw new UnsupportedOperationException("Unknown request type: " + viewPageRequest.getRequestType().name());
        }
    }

    /**
     * When the push carries no page id, this logs and returns null instead of throwing, so callers
     * must handle a null request; otherwise it keeps the comment id and sets skipCaches to true.
     */
    public static ViewPageRequest createRequestFor(PushNotification pushNotification) {
        if (pushNotification.getPageId() == null) {
            Sawyer.safe.wtf(TAG, new Throwable("Push notificaiton page id was missing"), "id missing!");
            return null;
        }
        return createRequestById(pushNotification.getPageId(),
                                 pushNotification.getCommentId(),
                                 true);
    }

    /**
     * Builds an id-based request that also carries the space key and title; the author fields stay
     * null and caches are skipped.
     */
    public static ViewPageRequest createRequestFor(Notification notification) {

        //It is okay for the space key to be null
        String spaceKey = notification.getSpace() == null ? null : notification.getSpace().getKey();

        return createRequestById(notification.getPage().getPageId(),
                                 spaceKey,
                                 notification.getPage().getTitle(),
                                 null,
                                 null,
                                 notification.getCommentId(),
                                 true);
    }

    /**
     * Each link action maps to one request subclass, and all of them set skipCaches to false.
     */
    public static ViewPageRequest createRequestFor(ContentLink contentLink) {
        switch (contentLink.getAction()) {
            case LOAD_CONTENT_BY_SPACE_KEY_AND_TITLE:
                return createRequestBySpaceAndTitle(contentLink.getSpaceKey(),
                                                    contentLink.getTitle(),
                                                    null,
                                                    null,
                                                    null,
                                                    contentLink.getCommentId(),
                                                    false);
            case LOAD_CONTENT_BY_PAGE_ID:
                return createRequestById(contentLink.getContentId(),
                                         contentLink.getCommentId(),
                                         false);
            case LOAD_HOME_PAGE_OF_SPACE:
                // The title and comment id are carried along, but getPageIdRequest resolves a
                // homepage request from its space key alone.
                return createHomepageRequest(contentLink.getSpaceKey(),
                                             contentLink.getTitle(),
                                             null,
                                             null,
                                             null,
                                             contentLink.getCommentId(),
                                             false);
            default:
                // Thrown for any link action other than the three handled above.
                throw new UnsupportedOperationException("Unsupported link action: " + contentLink.getAction());
        }
    }

    /**
     * Shorthand that leaves the space key, title and author fields null.
     */
    public static ViewPageRequest createRequestById(Long pageId, Long scrollToCommentId, boolean skipCaches) {
        return createRequestById(pageId,
                                 null,
                                 null,
                                 null,
                                 null,
                                 scrollToCommentId,
                                 skipCaches);
    }

    /**
     * No argument is checked here, so an id-based request can hold a null page id, which
     * getPageIdRequest then emits as is.
     */
    public static ViewPageRequest createRequestById(Long pageId, String spaceKey, String pageTitle, String authorName, String authorProfilePicPath, Long scrollToCommentId, boolean skipCaches) {
        return new IdBasedRequest(pageId, spaceKey, pageTitle, authorName, authorProfilePicPath, scrollToCommentId, skipCaches);
    }

    public static ViewPageRequest createRequestBySpaceAndTitle(String spaceKey, String pageTitle, Long pageId, String authorName, String authorProfilePicPath, Long scrollToCommentId, boolean skipCaches) {
        return new SpaceAndTitleBasedRequest(spaceKey, pageTitle, pageId, authorName, authorProfilePicPath, scrollToCommentId, skipCaches);
    }

    /**
     * Unlike the other two builders, this one rejects a null space key, because the
     * SpaceHomepageRequest constructor checks it.
     */
    public static ViewPageRequest createHomepageRequest(String spaceKey, String pageTitle, Long pageId, String authorName, String authorProfilePicPath, Long scrollToCommentId, boolean skipCaches) {
        return new SpaceHomepageRequest(spaceKey, pageTitle, pageId, authorName, authorProfilePicPath, scrollToCommentId, skipCaches);
    }
}
