/*
 * Wraps the content, comment and space providers into calls for the page viewer, each acting on
 * the page whose id the PageIdProvider returns when the method is called. Every returned Single or
 * Completable is set to do its work on the io scheduler and deliver its result on the main
 * scheduler, through the two transformers at the bottom of the class.
 */
package com.atlassian.android.confluence.core.ui.page.viewer;

import com.atlassian.android.confluence.core.model.model.comment.Comment;
import com.atlassian.android.confluence.core.model.model.comment.CommentType;
import com.atlassian.android.confluence.core.model.model.content.DetailedContent;
import com.atlassian.android.confluence.core.model.model.content.link.Task;
import com.atlassian.android.confluence.core.model.provider.comment.CommentProvider;
import com.atlassian.android.confluence.core.model.provider.content.ContentProvider;
import com.atlassian.android.confluence.core.model.provider.space.SpaceProvider;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.MetadataStore;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.PageIdProvider;

import rx.Completable;
import rx.Scheduler;
import rx.Single;

/**
 * Network wrapper that provides the data required by ViewPage via {@link Single}, {@link Completable}...
 */
public class ViewPageNetworkProvider {

    private final Scheduler           mainScheduler;
    private final Scheduler           ioScheduler;
    private final ContentProvider     contentProvider;
    private final CommentProvider     commentProvider;
    private final SpaceProvider       spaceProvider;
    private final MetadataStore       metadataStore;
    private final PageIdProvider      pageIdProvider;

    public ViewPageNetworkProvider(PageIdProvider pageIdProvider,
                                   MetadataStore defaultMetadataStore, Scheduler ioScheduler,
                                   Scheduler mainScheduler, ContentProvider contentProvider,
                                   CommentProvider commentProvider, SpaceProvider spaceProvider) {
        this.pageIdProvider = pageIdProvider;
        this.metadataStore = defaultMetadataStore;
        this.ioScheduler = ioScheduler;
        this.mainScheduler = mainScheduler;
        this.contentProvider = contentProvider;
        this.commentProvider = commentProvider;
        this.spaceProvider = spaceProvider;
    }

    /**
     * The page id is read here, when the Completable is built, not at subscription, so a later
     * change of id does not affect a call that is already built.
     */
    public Completable like() {
        return contentProvider.like(pageIdProvider.getPageId())
                              .compose(applyCompletableSchedulers());
    }

    public Completable unlike() {
        return contentProvider.unlike(pageIdProvider.getPageId())
                              .compose(applyCompletableSchedulers());
    }

    public Completable save() {
        return contentProvider.save(pageIdProvider.getPageId())
                              .compose(applyCompletableSchedulers());
    }

    public Completable unsave() {
        return contentProvider.unsave(pageIdProvider.getPageId())
                              .compose(applyCompletableSchedulers());
    }

    public Completable watchPage() {
        return contentProvider.watch(pageIdProvider.getPageId())
                              .compose(applyCompletableSchedulers());
    }

    public Completable unwatchPage() {
        return contentProvider.unwatch(pageIdProvider.getPageId())
                              .compose(applyCompletableSchedulers());
    }

    /**
     * Reads the space key from the metadata store when called. andThen subscribes to the
     * page-level space-unwatched mark only after the space unwatch completes, so an error in the
     * first step skips the second.
     */
    public Completable unwatchSpace() {
        String spaceKey = metadataStore.get().getSpaceKey();

        return spaceProvider.unwatch(spaceKey)
                            .andThen(contentProvider.markSpaceUnwatchedFor(pageIdProvider.getPageId()))
                            .compose(applyCompletableSchedulers());
    }

    /**
     * Passes the task through unchanged; unlike the other calls it does not use the page id.
     */
    public Completable updateTask(Task task) {
        return contentProvider.updateTask(task)
                              .compose(applyCompletableSchedulers());
    }

    /**
     * Posts under the current page; parent and commentType go to the comment provider as given.
     */
    public Single<Comment> postComment(Comment parent, CommentType commentType, String text) {
        return commentProvider.postComment(pageIdProvider.getPageId(), parent, commentType, text)
                              .compose(applySingleSchedulers());
    }

    /**
     * forceReload goes to the content provider unchanged, together with the current page id.
     */
    public Single<DetailedContent> getContentBody(final boolean forceReload) {
        final Single<DetailedContent> single =
                contentProvider.getContentBody(pageIdProvider.getPageId(),
                                               forceReload);

        return single.compose(applySingleSchedulers());
    }

    /**
     * Generic so one transformer works for a Single of any type; subscribeOn moves the upstream
     * work to ioScheduler and observeOn moves delivery of the success or error to mainScheduler.
     */
    private <O> Single.Transformer<O, O> applySingleSchedulers() {
        return o -> o.subscribeOn(ioScheduler)
                     .observeOn(mainScheduler);
    }

    /**
     * The same scheduler pairing for Completable, which has no value type and so needs its own
     * transformer.
     */
    private Completable.Transformer applyCompletableSchedulers() {
        return completable -> completable.subscribeOn(ioScheduler)
                                         .observeOn(mainScheduler);
    }
}
