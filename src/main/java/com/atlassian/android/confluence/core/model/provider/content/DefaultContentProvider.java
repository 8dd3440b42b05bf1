/*
 * Serves Confluence content to the app by combining a REST client with a local database. Recently
 * viewed and saved lists, content bodies and content-id lookups go through PersistenceWrapper
 * subclasses, each given a database source, a network source and a ResultSource. Metadata, likes,
 * saves, watches, task updates and publishing call the REST client directly. Two page counters
 * hold the paging position of the lists between calls and are reset on request, and each list's
 * results pass through its own OverlapFilter. Fetching an edit body also records the page, its
 * ancestors and its space homepage in the tree-page store, and drafts are flattened into database
 * rows with their restrictions.
 */
package com.atlassian.android.confluence.core.model.provider.content;

import com.atlassian.android.common.model.utils.ExpirableList;
import com.atlassian.android.common.model.utils.PersistenceWrapper;
import com.atlassian.android.common.model.utils.ResultSource;
import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.model.error.NoMatchingContentError;
import com.atlassian.android.confluence.core.model.model.ConversionUtils;
import com.atlassian.android.confluence.core.model.model.ResultHolder;
import com.atlassian.android.confluence.core.model.model.content.ContentBodyMessage;
import com.atlassian.android.confluence.core.model.model.content.ContentMetadata;
import com.atlassian.android.confluence.core.model.model.content.ContentStatus;
import com.atlassian.android.confluence.core.model.model.content.ContentType;
import com.atlassian.android.confluence.core.model.model.content.DetailedContent;
import com.atlassian.android.confluence.core.model.model.content.EditPage;
import com.atlassian.android.confluence.core.model.model.content.SavedContent;
import com.atlassian.android.confluence.core.model.model.content.VanillaContent;
import com.atlassian.android.confluence.core.model.model.content.draft.DraftPage;
import com.atlassian.android.confluence.core.model.model.content.draft.UserRestriction;
import com.atlassian.android.confluence.core.model.model.content.link.Task;
import com.atlassian.android.confluence.core.model.model.tree.TreePage;
import com.atlassian.android.confluence.core.model.model.user.User;
import com.atlassian.android.confluence.core.model.provider.OverlapFilter;
import com.atlassian.android.confluence.db.DbClient;
import com.atlassian.android.confluence.db.DbResultHolder;
import com.atlassian.android.confluence.db.repository.TreePageRepository;
import com.atlassian.android.confluence.db.room.common.Space;
import com.atlassian.android.confluence.db.room.content.DbSavedContent;
import com.atlassian.android.confluence.db.room.content.DbVanillaContent;
import com.atlassian.android.confluence.db.room.content.tree.DbTreePage;
import com.atlassian.android.confluence.db.room.draft.DbDraft;
import com.atlassian.android.confluence.db.room.draft.DbDraftWithRestrictions;
import com.atlassian.android.confluence.db.room.draft.group.DbDraftGroupRestriction;
import com.atlassian.android.confluence.db.room.draft.restrictions.DbDraftRestriction;
import com.atlassian.mobile.confluence.rest.RestClient;
import com.atlassian.mobile.confluence.rest.model.RestResultHolder;
import com.atlassian.mobile.confluence.rest.model.content.RestDetailedContent;
import com.atlassian.mobile.confluence.rest.model.content.RestSavedContent;
import com.atlassian.mobile.confluence.rest.model.content.RestVanillaContent;
import com.atlassian.mobile.confluence.rest.model.content.create.restriction.RestMappedRestrictions;
import com.atlassian.mobile.confluence.rest.model.content.create.restriction.RestRestriction;
import com.atlassian.mobile.confluence.rest.model.content.edit.RestEditPage;
import com.atlassian.mobile.confluence.rest.model.expandables.RestAncestor;
import com.atlassian.mobile.confluence.rest.model.user.RestUser;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import rx.Completable;
import rx.Observable;
import rx.Single;

/**
 * Content provider which handles Recently Viewed, Saved content, Content Metadata, Content bodies and drafts.
 */
@SuppressWarnings("PMD.LawOfDemeter")
public class DefaultContentProvider implements ContentProvider {

    private final RestClient restClient;
    private final DbClient dbClient;
    /**
     * Tree-page repository taken from dbClient once; only the edit-body path writes to it.
     */
    private final TreePageRepository treePageStore;
    /**
     * The four wrappers each pair a database read with a REST read; all but ContentIdWrapper keep
     * dbClient so their store hooks can write to it.
     */
    private final VanillaContentListWrapper vcListWrapper;
    private final SavedContentListWrapper scListWrapper;
    private final ContentBodyWrapper cbWrapper;
    private final ContentIdWrapper ciWrapper;

    /**
     * Filters live for the provider's lifetime, so state they keep spans calls; each call passes
     * start == 0 to mark a first page.
     */
    private OverlapFilter<SavedContent> savedContentFilter;
    private OverlapFilter<VanillaContent> recentlyViewedContentFilter;

    /**
     * Number of pages handed out so far in each list; the next request's offset is derived from
     * it, and it grows by one on every call.
     */
    private int recentlyViewedPageCount;
    private int savedPageCount;

    /**
     * Both counters start at 0, so the first call for either list requests offset 0.
     */
    public DefaultContentProvider(RestClient restClient, DbClient dbClient) {
        this.restClient = restClient;
        this.dbClient = dbClient;
        this.treePageStore = dbClient.treePages();
        this.vcListWrapper = new VanillaContentListWrapper(dbClient);
        this.scListWrapper = new SavedContentListWrapper(dbClient);
        this.cbWrapper = new ContentBodyWrapper(dbClient);
        this.ciWrapper = new ContentIdWrapper();

        this.savedContentFilter = new OverlapFilter<>();
        this.recentlyViewedContentFilter = new OverlapFilter<>();

        this.recentlyViewedPageCount = 0;
        this.savedPageCount = 0;
    }

    // region Interface

    @Override
    public Observable<ResultHolder<VanillaContent>> getRecentlyViewedPage(
            ResultSource resultSource, boolean resetScrollPos) {
        // Setting the counter to 0 makes the pre-increment below give 1, so the request starts
        // again at offset 0.
        if (resetScrollPos) {
            recentlyViewedPageCount = 0;
        }

        // Offset is (counter after increment - 1) * 40: first call 0, second 40, third 80. The
        // counter moves when this method is called, not when the result is subscribed, so an
        // unused Observable still skips a page.
        return getRecentlyViewedContent((++recentlyViewedPageCount - 1) * 40,
                40, resultSource);
    }

    @Override
    public Observable<ResultHolder<SavedContent>> getSavedPage(ResultSource resultSource, boolean resetScrollPos) {
        if (resetScrollPos) {
            savedPageCount = 0;
        }

        // Same paging as the recently viewed list: the counter goes 0 to 1 to give offset 0, then
        // 2 to give offset 40, with 40 items per page.
        return getSavedContent((++savedPageCount - 1) * 40, 40, resultSource);
    }

    @Override
    public Single<ContentMetadata> getContentMetadata(Long contentId, boolean forceRefresh) {
        // The id is checked before any request is built; the result comes straight from the REST
        // client and is converted by ContentMetadata::from, with no cache read.
        StateUtils.checkNotNull(contentId, "pageId is null");
        return restClient.content().getContentMetadata(contentId).map(ContentMetadata::from);
    }

    @Override
    public Single<DetailedContent> getContentBody(Long pageId, boolean forceRefresh) {
        // forceRefresh picks NETWORK_ONLY, otherwise CACHE_THEN_NETWORK_IF_EXPIRED. first() keeps
        // only the earliest emitted body and, in RxJava 1, fails with NoSuchElementException if
        // the wrapped stream completes empty.
        return cbWrapper.wrap(1L,
                dbClient.contentBody().getContentBody(pageId),
                restClient.content().getContentBody(pageId),
                forceRefresh ? ResultSource.NETWORK_ONLY : ResultSource.CACHE_THEN_NETWORK_IF_EXPIRED)
                .first()
                .toSingle();
    }

    @Override
    public Single<EditPage> getContentEditBody(Long contentId) {
        // doOnSuccess runs the tree writes on the success path before mapping to EditPage, so an
        // exception thrown while writing turns the whole Single into an error.
        return restClient.content().getContentEditBody(contentId)
                .doOnSuccess(this::writeTreeDataToDb)
                .map(EditPage::from);
    }

    /**
     * Writes the current page, then its ancestors, then the space homepage, each tagged with the
     * current user from dbClient as connection id.
     */
    private void writeTreeDataToDb(RestEditPage restPage) {
        writeCurrentPageToDb(restPage, dbClient.getCurrentUser());
        writeAncestorsToDb(restPage);
        writeSpaceHomepageToDb(restPage);
    }

    /**
     * The parent id is taken from the last ancestor in the list. With ancestors [10, 20] the page
     * gets parent 20 and the boolean after false is false. With no ancestors the parent is null
     * and that boolean is true.
     */
    private void writeCurrentPageToDb(RestEditPage restPage, String connectionId) {
        List<RestAncestor> ancestors = restPage.getAncestors();

        // Ids are narrowed to int with intValue() to match the DbTreePage constructor; the content
        // type string is the ContentType enum name.
        DbTreePage thisDbPage = new DbTreePage(0, restPage.getId().intValue(),
                ancestors.isEmpty() ? null : ancestors.get(ancestors.size() - 1).getId().intValue(),
                restPage.getTitle(), false, ancestors.isEmpty(),
                ContentType.from(restPage.getType()).name(), connectionId);

        treePageStore.addPages(thisDbPage);
    }

    private void writeAncestorsToDb(RestEditPage restPage) {
        // All ancestors are converted in one TreePage.restToDb call and added in one addPages
        // call.
        DbTreePage[] ancestorsDb = TreePage.restToDb(restPage.getAncestors(), dbClient.getCurrentUser());
        treePageStore.addPages(ancestorsDb);
    }

    private void writeSpaceHomepageToDb(RestEditPage restPage) {
        RestVanillaContent restVanillaContent = restPage.getSpace().getHomepage();
        // A space without a homepage simply adds nothing.
        if (restVanillaContent != null) {
            DbTreePage treePageSpace = TreePage.restToDbHomepage(
                    restVanillaContent, dbClient.getCurrentUser());
            treePageStore.addPages(treePageSpace);
        }
    }

    @Override
    public Single<Long> getContentId(String spaceKey, String title, boolean forceRefresh) {
        // Content id lookup by space key and title, with the same forceRefresh choice of
        // ResultSource as getContentBody.
        return ciWrapper.wrap(1L,
                dbClient.content().getContentId(spaceKey, title),
                restClient.content().getContentId(spaceKey, title),
                forceRefresh ? ResultSource.NETWORK_ONLY : ResultSource.CACHE_THEN_NETWORK_IF_EXPIRED)
                .flatMap(holder -> {
                    // An empty holder becomes a NoMatchingContentError. Because it is raised
                    // inside flatMap it ends the whole stream, so first() yields that error rather
                    // than waiting for a later holder.
                    if (holder.getReturnedResults().isEmpty()) {
                        return Observable.error(new NoMatchingContentError());
                    } else {
                        // Only the first matching result's id is used when several contents match.
                        return Observable.just(holder.getReturnedResults().get(0).getId());
                    }
                })
                .first()
                .toSingle();
    }

    @Override
    public Completable like(Long pageId) {
        // Like, unlike, save and unsave only call the REST client; no local state is changed here.
        StateUtils.checkNotNull(pageId, "pageId is null");
        return restClient.content().like(pageId);
    }

    @Override
    public Completable unlike(Long pageId) {
        StateUtils.checkNotNull(pageId, "pageId is null");
        return restClient.content().unlike(pageId);
    }

    @Override
    public Completable save(Long pageId) {
        StateUtils.checkNotNull(pageId, "pageId is null");
        return restClient.content().save(pageId);
    }

    @Override
    public Completable unsave(Long pageId) {
        StateUtils.checkNotNull(pageId, "pageId is null");
        return restClient.content().unsave(pageId);
    }

    @Override
    public Completable watch(Long pageId) {
        StateUtils.checkNotNull(pageId, "pageId is null");
        // andThen means the local watched flag is written only after the network call completes;
        // if the request fails the database is left as it was.
        return restClient.content().watch(pageId)
                .andThen(dbClient.contentBody().setPageWatched(pageId, true));
    }

    @Override
    public Completable unwatch(Long pageId) {
        StateUtils.checkNotNull(pageId, "pageId is null");
        return restClient.content().unwatch(pageId)
                .andThen(dbClient.contentBody().setPageWatched(pageId, false));
    }

    @Override
    public Completable markSpaceUnwatchedFor(Long pageId) {
        StateUtils.checkNotNull(pageId, "pageId is null");
        // Local-only update: clears the space-watched flag stored with this page's body, with no
        // network call.
        return dbClient.contentBody().setSpaceWatched(pageId, false);
    }

    @Override
    public Single<VanillaContent> publishPageAsDraft(DraftPage draftPage) {
        StateUtils.checkNotNull(draftPage,
                "DefaultContentProvider::publishPageAsDraft() draftPage cannot be null.");

        // Converted with DRAFT status, whereas publishEdit and publishExistingDraft convert with
        // CURRENT.
        return restClient.content()
                .publishPage(DraftPage.toRest(draftPage, ContentStatus.DRAFT))
                .map(VanillaContent::from);
    }

    @Override
    public Single<VanillaContent> publishEdit(Long contentId, DraftPage draftEditPage) {
        StateUtils.checkNotNull(contentId,
                "DefaultContentProvider::publishEdit() contentId cannot be null.");
        StateUtils.checkNotNull(draftEditPage,
                "DefaultContentProvider::publishEdit() draftEditPage cannot be null.");

        return restClient.content().publishEdit(contentId, DraftPage.toRest(draftEditPage, ContentStatus.CURRENT))
                .map(VanillaContent::from);
    }

    @Override
    public Completable publishRestrictions(Long contentId, DraftPage draftPage) {
        // UPDATE users go into both lists and every other type goes only into the read list. For
        // alice UPDATE and bob READ, read is [alice, bob] and update is [alice].
        List<RestUser> updateRestrictions = new ArrayList<>();
        List<RestUser> readRestrictions = new ArrayList<>();
        for (UserRestriction userRestriction : draftPage.getUserRestrictions()) {
            RestUser restUser = new RestUser(userRestriction.getUser().getUsername());
            if (UserRestriction.RestrictionType.UPDATE.equals(userRestriction.getRestrictionType())) {
                updateRestrictions.add(restUser);
                readRestrictions.add(restUser);
            } else {
                readRestrictions.add(restUser);
            }
        }
        // Each restriction is chosen by whether its own list is empty, so the read list is sent
        // whenever at least one restriction of any type exists.
        RestRestriction readRestriction = readRestrictions.isEmpty() ?
                RestRestriction.empty("read") :
                new RestRestriction("read",
                        new RestMappedRestrictions(readRestrictions, null));
        // With no UPDATE users the update restriction is sent as RestRestriction.empty("update").
        RestRestriction updateRestriction = updateRestrictions.isEmpty() ?
                RestRestriction.empty("update") :
                new RestRestriction("update",
                        new RestMappedRestrictions(updateRestrictions, null));

        // Both restrictions go in a single request for the content id.
        return restClient.content().publishRestrictions(contentId, readRestriction, updateRestriction);
    }

    @Override
    public Single<VanillaContent> publishExistingDraft(DraftPage draftPage) {
        StateUtils.checkNotNull(draftPage,
                "DefaultContentProvider::publishExistingDraft() draftPage cannot be null.");

        // The content id is checked separately because it is the id the draft is published under.
        StateUtils.checkNotNull(draftPage.getContentId(),
                "DefaultContentProvider::publishExistingDraft() draftPage.getContentId() cannot be null");

        return restClient.content()
                .publishDraft(draftPage.getContentId(), DraftPage.toRest(draftPage, ContentStatus.CURRENT))
                .map(VanillaContent::from);
    }

    @Override
    public Completable deleteRemoteDraft(DraftPage draftPage) {
        StateUtils.checkNotNull(draftPage, "DefaultContentProvider::deleteRemoteDraft() draftPage cannot be null.");
        // The id is required since the remote delete is addressed only by content id.
        StateUtils.checkNotNull(draftPage.getContentId(),
                "DefaultContentProvider::deleteRemoteDraft() draftEditPage.contentId " +
                "cannot be null.");

        return restClient.content().deleteDraft(draftPage.getContentId());
    }

    @Override
    public Single<DraftPage> storeDraftCreatePage(DraftPage draftPage) {
        // The null check runs when this method is called; the work inside Single.defer runs on
        // each subscription, so subscribing twice saves the draft twice.
        StateUtils.checkNotNull(draftPage, "DefaultContentProvider::storeDraftCreatePage() draftPage cannot be null.");

        return Single.defer(() -> {

            // Each user restriction becomes a row linked to the draft by draftPage.getId(),
            // carrying the restriction type name and the user's key, username, name, picture and
            // email.
            List<DbDraftRestriction> dbUserRestrictions = ConversionUtils.convert(
                    draftPage.getUserRestrictions(), userRestriction -> {
                        User user = userRestriction.getUser();
                        return new DbDraftRestriction(0, draftPage.getId(),
                                userRestriction.getRestrictionType().name(), user.getKey(), user.getUsername(),
                                user.getName(), user.getProfilePicture(), user.getEmailAddress());
                    });

            // Group restrictions are converted the same way but keep only the type name and group
            // name.
            List<DbDraftGroupRestriction> dbGroupRestrictions = ConversionUtils.convert(
                    draftPage.getGroupRestrictions(), groupRestriction ->
                            new DbDraftGroupRestriction(0, draftPage.getId(),
                                    groupRestriction.getRestrictionType().name(), groupRestriction.getGroup().getName()));

            final String localId = draftPage.getId();
            final String status = draftPage.getType().name();
            // Content id is dereferenced without a null guard; a null throws inside the defer
            // supplier, which RxJava 1 turns into an error of the returned Single.
            final Integer contentId = draftPage.getContentId().intValue();
            final String contentType = draftPage.getContentType().toString();
            final String title = draftPage.getTitle();
            final String originalBody = draftPage.getOriginalBody();
            final String body = draftPage.getBody();
            final int version = draftPage.getVersion();

            // Draft metadata may be null; every metadata-derived value then falls back to null,
            // and canEditRestrictions falls back to false.
            final Integer parentId = draftPage.getDraftMetadata() != null &&
                    draftPage.getDraftMetadata().getParentId() != null ?
                    draftPage.getDraftMetadata().getParentId().intValue() : null;

            final Integer ancestorCount = draftPage.getDraftMetadata() != null ?
                    draftPage.getDraftMetadata().getAncestorCount() : null;

            final String parentTitle = draftPage.getDraftMetadata() != null ?
                    draftPage.getDraftMetadata().getParentTitle() : null;

            // Only the metadata itself is null-checked here; the context is expected to be present
            // whenever metadata is.
            final String context = draftPage.getDraftMetadata() != null ?
                    draftPage.getDraftMetadata().getContext().name() : null;

            final Long spaceHomepageId = draftPage.getDraftMetadata() != null &&
                    draftPage.getDraftMetadata().getSpaceHomepageId() != null ?
                    draftPage.getDraftMetadata().getSpaceHomepageId().longValue() : null;

            final boolean canEditRestrictions = draftPage.getDraftMetadata() != null &&
                    draftPage.getDraftMetadata().canEditRestrictions();


            // Each space field falls back to null when metadata or its space is missing, so a
            // Space object is always built, possibly with all fields null.
            final Long spaceId = draftPage.getDraftMetadata() != null &&
                    draftPage.getDraftMetadata().getSpace() != null ?
                    draftPage.getDraftMetadata().getSpace().getId() : null;
            final String spaceKey = draftPage.getDraftMetadata() != null &&
                    draftPage.getDraftMetadata().getSpace() != null ?
                    draftPage.getDraftMetadata().getSpace().getKey() : null;
            final String spaceName = draftPage.getDraftMetadata() != null &&
                    draftPage.getDraftMetadata().getSpace() != null ?
                    draftPage.getDraftMetadata().getSpace().getName() : null;
            final String spaceType = draftPage.getDraftMetadata() != null &&
                    draftPage.getDraftMetadata().getSpace() != null ?
                    draftPage.getDraftMetadata().getSpace().getType() : null;

            final Space space = new Space(spaceId, spaceKey, spaceName, spaceType);

            final boolean isDirty = draftPage.isDirty();
            final boolean isDirtyRestrictions = draftPage.isDirtyRestrictions();
            // The current user's connection id ties the stored draft to that account.
            final String connectionId = dbClient.getCurrentUser();

            // Every draft stored here starts with upload state NO_UPLOAD_REQUESTED.
            DbDraft dbDraft = new DbDraft(0, localId, status, contentId, contentType, title,
                    originalBody, body, version, parentId, ancestorCount, parentTitle, context, spaceHomepageId,
                    canEditRestrictions, space, isDirty, isDirtyRestrictions, "NO_UPLOAD_REQUESTED", connectionId);

            // The draft row and both restriction lists are handed to saveDraft together in one
            // DbDraftWithRestrictions.
            dbClient.localDraft().saveDraft(new DbDraftWithRestrictions(dbDraft,
                    dbGroupRestrictions, dbUserRestrictions));

            // The Single emits the same DraftPage it was given, not a copy read back from the
            // database.
            return Single.just(draftPage);
        });
    }

    @Override
    public Single<DraftPage> getDraftCreatePage(String localId) {
        StateUtils.checkNotNull(localId,
                "DefaultContentProvider::getDraftCreatePage key cannot be null.");

        // In RxJava 1, toSingle fails if the lookup emits nothing or emits more than one draft.
        return dbClient.localDraft().getDraftById(localId)
                .map(DraftPage::from)
                .toSingle();
    }

    @Override
    public Observable<DraftPage> getAllDrafts() {
        // Each draft the database stream emits is converted with DraftPage::from.
        return dbClient.localDraft().getDraft().map(DraftPage::from);
    }

    @Override
    public Completable deleteLocalDraft(DraftPage draftPage) {
        StateUtils.checkNotNull(draftPage,
                "DefaultContentProvider::deleteLocalDraft draftPage cannot be null.");

        // The draft is only null-checked; removeCurrentDraft takes no argument, so which row is
        // removed is decided by the database layer.
        return dbClient.localDraft().removeCurrentDraft();
    }

    @Override
    public Completable updateTask(Task task) {
        StateUtils.checkNotNull(task,
                "DefaultContentProvider::updateTask task cannot be null.");
        // Sends the task list id, task id and status to the REST client.
        return restClient.content().updateTask(task.getTaskListId(),
                task.getTaskId(), task.getStatus());
    }

    // endregion Interface

    // region Implementation

    private Observable<ResultHolder<VanillaContent>> getRecentlyViewedContent(Integer start, Integer amount,
                                                                              ResultSource resultSource) {
        // Only the first page is cached on disk
        return vcListWrapper.wrap(1L,
                (start == 0) ? dbClient.content().getRecentlyViewedContent() :
                        Observable.<DbResultHolder<DbVanillaContent>>empty(),
                restClient.content().getRecentlyViewedContent(start, amount),
                resultSource).map(holder -> {
            // Passing start == 0 tells the filter whether this is a first page; the filtered list
            // is wrapped in a new ExpirableList.
            ExpirableList<VanillaContent> expirableList = new ExpirableList<>(
                    recentlyViewedContentFilter.filter(holder.getReturnedResults(),
                            start == 0));

            // Paging flags and the from-database flag are copied unchanged from the wrapper's
            // holder.
            return new ResultHolder<>(expirableList, holder.isFirstPage(),
                    holder.isDefinitelyLastPage(), holder.isFromDb());
        });
    }

    private Observable<ResultHolder<SavedContent>> getSavedContent(Integer start, Integer amount,
                                                                   ResultSource resultSource) {
        // Same shape as the recently viewed path: offsets above 0 get an empty database source, so
        // later pages come only from the network.
        return scListWrapper.wrap(1L,
                (start == 0) ? dbClient.content().getSavedContent() :
                        Observable.<DbResultHolder<DbSavedContent>>empty(),
                restClient.content().getSavedContent(start, amount),
                resultSource).map(holder -> {

            // Saved content has its own filter, so overlap handling for the two lists does not
            // mix.
            ExpirableList<SavedContent> expirableList = new ExpirableList<>(
                    savedContentFilter.filter(holder.getReturnedResults(),
                            start == 0));

            return new ResultHolder<>(expirableList, holder.isFirstPage(),
                    holder.isDefinitelyLastPage(), holder.isFromDb());
        });
    }

    // endregion Implementation

    // region Persistence Wrappers

    private static class VanillaContentListWrapper extends PersistenceWrapper<Long, DbResultHolder<DbVanillaContent>,
            RestResultHolder<RestVanillaContent>, ResultHolder<VanillaContent>> {

        /**
         * Used only by store to replace the cached recently viewed list.
         */
        private final DbClient dbClient;

        public VanillaContentListWrapper(DbClient client) {
            dbClient = client;
        }

        @Override
        protected ResultHolder<VanillaContent> convertRest(RestResultHolder<RestVanillaContent> res) {
            return ConversionUtils.restToVanillaContents(res);
        }

        @Override
        protected ResultHolder<VanillaContent> convertDisk(DbResultHolder<DbVanillaContent> res) {
            // The database conversion is given 40, the same page size the provider requests from
            // the network.
            return ConversionUtils.dbToVanillaContents(res, 40);
        }

        @Override
        protected void store(Long version, RestResultHolder<RestVanillaContent> res) {
            // Only a response starting at offset 0 replaces the cache, matching the read side that
            // loads from disk only for the first page. For start 40 nothing is written. The old
            // rows are deleted before the new ones are written, so no earlier entries remain.
            if (res.getStart().intValue() == 0) {
                dbClient.content().deleteRecentlyViewed();
                dbClient.content().writeRecentlyViewed(ConversionUtils.restToDbVanillaContents(res.getResults(),
                        40, dbClient.getCurrentUser()));
            }
        }
    }

    /**
     * Saved-content counterpart of VanillaContentListWrapper, with the same page size of 40 and
     * the same first-page-only caching.
     */
    private static class SavedContentListWrapper extends PersistenceWrapper<Long, DbResultHolder<DbSavedContent>,
            RestResultHolder<RestSavedContent>, ResultHolder<SavedContent>> {

        private final DbClient dbClient;

        public SavedContentListWrapper(DbClient client) {
            dbClient = client;
        }

        @Override
        protected ResultHolder<SavedContent> convertRest(RestResultHolder<RestSavedContent> res) {
            return ConversionUtils.restToSavedContents(res);
        }

        @Override
        protected ResultHolder<SavedContent> convertDisk(DbResultHolder<DbSavedContent> res) {
            return ConversionUtils.dbToSavedContents(res, 40);
        }

        @Override
        protected void store(Long version, RestResultHolder<RestSavedContent> res) {
            // Same rule: only offset 0 clears and rewrites the saved list, tagged with the current
            // user.
            if (res.getStart().intValue() == 0) {
                dbClient.content().deleteSaved();
                dbClient.content().writeSaved(ConversionUtils.restToDbSavedContents(res.getResults(),
                        40, dbClient.getCurrentUser()));
            }
        }
    }

    /**
     * Wraps the content-id lookup; it converts like the recently viewed wrapper but keeps no
     * dbClient because it never writes.
     */
    private static class ContentIdWrapper extends PersistenceWrapper<Long, DbResultHolder<DbVanillaContent>,
            RestResultHolder<RestVanillaContent>, ResultHolder<VanillaContent>> {

        @Override
        protected ResultHolder<VanillaContent> convertRest(RestResultHolder<RestVanillaContent> res) {
            return ConversionUtils.restToVanillaContents(res);
        }

        @Override
        protected ResultHolder<VanillaContent> convertDisk(DbResultHolder<DbVanillaContent> res) {
            return ConversionUtils.dbToVanillaContents(res, 40);
        }

        /**
         * Nothing is written, so network lookups are not added to the local store.
         */
        @Override
        protected void store(Long version, RestResultHolder<RestVanillaContent> res) {
        }
    }

    /**
     * Converts between the stored protobuf body and DetailedContent, and writes network bodies
     * back as protobuf.
     */
    private static class ContentBodyWrapper extends PersistenceWrapper<Long, ContentBodyMessage.ProtoContentBody,
            RestDetailedContent, DetailedContent> {

        private final DbClient dbClient;

        public ContentBodyWrapper(DbClient client) {
            dbClient = client;
        }

        @Override
        protected DetailedContent convertRest(RestDetailedContent res) {
            return DetailedContent.from(res);
        }

        @Override
        protected DetailedContent convertDisk(ContentBodyMessage.ProtoContentBody res) {
            return DetailedContent.from(res);
        }

        @Override
        protected void store(Long version, RestDetailedContent res) {
            // Copies the REST fields into the proto. lastModifiedDate is kept as its toString()
            // form, and the received date is the time this store runs, not a server time.
            ContentBodyMessage.ProtoContentBody proto = ContentBodyMessage.ProtoContentBody.newBuilder()
                    .setId(res.getId())
                    .setContentType(res.getContentType().name())
                    .setTitle(res.getTitle())
                    .setAuthorName(res.getAuthor().getDisplayName())
                    .setAuthorPicPath(res.getAuthor().getProfilePicture().getPath())
                    .setPageWatched(res.getMetadata().getCurrentUser().isWatched())
                    .setLastModifiedDate(res.getLastModifiedDate().toString())
                    .setTimeToRead(res.getTimeToRead())
                    .setBody(res.getBody())
                    .setSpaceKey(res.getSpace().getKey())
                    .setSpaceName(res.getSpace().getName())
                    .setSpaceWatched(res.getSpace().getCurrentUser().isWatched())
                    .setReceivedDate(DateTime.now().toString())
                    .build();

            // The built proto is written through the content-body store, the same store that watch
            // and unwatch update.
            dbClient.contentBody().writeContentBody(proto);
        }
    }

    // endregion Persistence Wrappers
}
