/*
 * Keeps a browsable tree of spaces and pages in local repositories and fills it from the REST
 * clients, so callers watch the cache and not the network. Request methods return a Completable
 * that fetches one batch and, only on success, writes it to a repository. Stream methods map
 * whatever the repositories emit into domain objects and keep each batch's isLast flag. A restart
 * request asks from offset 0 and passes true as the wipe flag, while a "more" request uses the
 * caller's current size as the offset and passes false. Nothing is fetched until the returned
 * Completable is subscribed.
 */
package com.atlassian.android.confluence.core.model.provider.tree;

import com.atlassian.android.confluence.core.model.model.PagedCollection;
import com.atlassian.android.confluence.core.model.model.tree.TreePage;
import com.atlassian.android.confluence.core.model.model.tree.TreeSpace;
import com.atlassian.android.confluence.db.paging.DbPagedCollection;
import com.atlassian.android.confluence.db.repository.TreePageRepository;
import com.atlassian.android.confluence.db.repository.TreeSpaceRepository;
import com.atlassian.android.confluence.db.room.content.tree.DbTreePage;
import com.atlassian.mobile.confluence.rest.content.RestContentClient;
import com.atlassian.mobile.confluence.rest.model.RestResultHolder;
import com.atlassian.mobile.confluence.rest.model.content.RestTreeContent;
import com.atlassian.mobile.confluence.rest.space.RestSpaceClient;

import java.util.List;

import rx.Completable;
import rx.Observable;
import rx.Single;

public class DefaultTreeProvider implements TreeProvider {
    /**
     * The two REST clients only fetch. The two repositories hold the results that the stream
     * methods emit back to callers.
     */
    private RestSpaceClient restSpaceClient;
    private RestContentClient restContentClient;

    private TreeSpaceRepository treeSpaceStore;
    private TreePageRepository treePageStore;

    public DefaultTreeProvider(RestSpaceClient restSpaceClient, RestContentClient restContentClient,
            TreeSpaceRepository treeSpaceStore, TreePageRepository treePageStore) {
        this.restSpaceClient = restSpaceClient;
        this.restContentClient = restContentClient;
        this.treeSpaceStore = treeSpaceStore;
        this.treePageStore = treePageStore;
    }

    @Override
    public Observable<PagedCollection<TreeSpace>> streamSpaces() {
        // Each emission from the store is converted to TreeSpace objects and keeps its isLast
        // flag, so subscribers get new data whenever a request writes to the store.
        return treeSpaceStore.stream()
                .map(p -> new PagedCollection<>(TreeSpace.fromDb(p.getItems()), p.isLast()));
    }

    @Override
    public Completable requestRestartSpaces(int limit) {
        // Always starts from offset 0 and passes true as the wipe flag to the store.
        return requestSpaces(0, limit, true);
    }

    @Override
    public Completable requestMoreSpaces(int currentSize, int limit) {
        // currentSize is used as the offset. For example, with 25 spaces loaded and a limit of 25,
        // this asks for the batch that starts at index 25.
        return requestSpaces(currentSize, limit, false);
    }

    @Override
    public Observable<PagedCollection<TreePage>> streamChildren(Long parentId) {
        // Same mapping as streamSpaces, but limited to the pages stored under parentId.
        return treePageStore.streamChildren(parentId)
                .map(p -> new PagedCollection<>(TreePage.fromDb(p.getItems()), p.isLast()));
    }

    @Override public Completable requestRestartChildrenOf(Long parentId, int limit) {
        return requestChildren(parentId, 0, limit, true);
    }

    @Override public Completable requestMoreChildrenOf(Long parentId, int currentSize, int limit) {
        return requestChildren(parentId, currentSize, limit, false);
    }

    /**
     * Reads only from the page repository. No REST call is made, so pages that were never loaded
     * do not appear in the result.
     */
    @Override public Single<List<TreePage>> getAncestorsFromCache(Long pageId) {
        return treePageStore.getAncestors(pageId).map(TreePage::fromDb);
    }

    /**
     * All writes happen in doOnSuccess. A failed REST call writes nothing, and toCompletable drops
     * the response, so callers only learn whether the call succeeded.
     */
    private Completable requestSpaces(int start, int limit, boolean wipePrevious) {
        return restSpaceClient.getTreeSpaces(start, limit)
                .doOnSuccess(r -> {
                    List dbTreeSpaces =
                            TreeSpace.restToDb(r.getResults(), treeSpaceStore.getUserId());

                    // A batch counts as last when it is shorter than the limit. Size 10 with limit
                    // 25 gives true. Size 25 with limit 25 gives false, so a final batch that is
                    // exactly full leads to one more request, which returns size 0 and then sets
                    // true.
                    boolean isLast = r.getSize().intValue() < r.getLimit().intValue();
                    treeSpaceStore.add(new DbPagedCollection<>(dbTreeSpaces, isLast), wipePrevious);

                    // The same space results are also turned into page rows, tagged with the page
                    // store's user id, and added to the page store. This write gets no wipe flag
                    // and happens after the spaces write.
                    DbTreePage[] dbTreePages =
                            TreePage.restToDbHomePages(r.getResults(), treePageStore.getUserId());
                    treePageStore.addPages(dbTreePages);
                })
                .toCompletable();
    }

    private Completable requestChildren(Long parentId, int start, int limit, boolean wipePrevious) {
        return restContentClient.getChildren(parentId, start, limit)
                .doOnSuccess(r -> {
                    // The children list is nested under getChild() in the response, and its size
                    // and limit decide isLast by the same shorter-than-limit rule used for spaces.
                    RestResultHolder<RestTreeContent> child = r.getChild();
                    boolean isLast = child.getSize().intValue() < child.getLimit().intValue();

                    // parentId is passed into the conversion, and the new batch is stored under
                    // that same parent id with the caller's wipe flag.
                    List<DbTreePage> newPages = TreePage.restToDb(child.getResults(), parentId,
                            treePageStore.getUserId());
                    treePageStore.addChildren(parentId, new DbPagedCollection<>(newPages, isLast),
                            wipePrevious);
                })
                .toCompletable();
    }
}
