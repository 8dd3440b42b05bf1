/*
 * Declares the tree data source. Stream methods emit cached batches of spaces or child pages,
 * request methods start a fresh load or fetch the next batch into that cache, and ancestors come
 * from the cache alone.
 */
package com.atlassian.android.confluence.core.model.provider.tree;

import com.atlassian.android.confluence.core.model.model.PagedCollection;
import com.atlassian.android.confluence.core.model.model.tree.TreePage;
import com.atlassian.android.confluence.core.model.model.tree.TreeSpace;

import java.util.List;

import rx.Completable;
import rx.Observable;
import rx.Single;

public interface TreeProvider {

    Observable<PagedCollection<TreeSpace>> streamSpaces();

    Completable requestRestartSpaces(int limit);

    Completable requestMoreSpaces(int currentSize, int limit);

    Observable<PagedCollection<TreePage>> streamChildren(Long parentId);

    Completable requestRestartChildrenOf(Long parentId, int limit);

    Completable requestMoreChildrenOf(Long parentId, int currentSize, int limit);

    Single<List<TreePage>> getAncestorsFromCache(Long pageId);

}
