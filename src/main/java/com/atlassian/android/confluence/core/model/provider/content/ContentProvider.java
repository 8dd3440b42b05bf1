/*
 * Contract for reading and changing content through RxJava types. It covers page bodies, edit
 * bodies and metadata, lists of recently viewed and saved pages, local and remote drafts,
 * publishing, restrictions, and page actions such as watch, like, save and task updates. Reads
 * return Single or Observable values, and actions that yield no value return Completable.
 */
package com.atlassian.android.confluence.core.model.provider.content;

import androidx.annotation.NonNull;

import com.atlassian.android.common.model.utils.ResultSource;
import com.atlassian.android.confluence.core.model.model.ResultHolder;
import com.atlassian.android.confluence.core.model.model.content.ContentMetadata;
import com.atlassian.android.confluence.core.model.model.content.DetailedContent;
import com.atlassian.android.confluence.core.model.model.content.EditPage;
import com.atlassian.android.confluence.core.model.model.content.SavedContent;
import com.atlassian.android.confluence.core.model.model.content.VanillaContent;
import com.atlassian.android.confluence.core.model.model.content.draft.DraftPage;
import com.atlassian.android.confluence.core.model.model.content.link.Task;

import rx.Completable;
import rx.Observable;
import rx.Single;

public interface ContentProvider {

    @NonNull
    Single<DetailedContent> getContentBody(@NonNull final Long contentId, final boolean invalidateCache);

    @NonNull
    Single<Long> getContentId(@NonNull final String spaceKey,
                              @NonNull final String title,
                              final boolean forceReload);

    /**
     * The two list reads take a ResultSource cache policy and a cross-site linking flag. They
     * return Observables, so a source may deliver several result holders over time.
     */
    @NonNull
    Observable<ResultHolder<VanillaContent>> getRecentlyViewedPage(@NonNull final ResultSource resultSource,
                                                                   final boolean isCrossSiteLinkingEnabled);

    @NonNull
    Observable<ResultHolder<SavedContent>> getSavedPage(@NonNull final ResultSource resultSource,
                                                        final boolean isCrossSiteLinkingEnabled);

    @NonNull
    Single<EditPage> getContentEditBody(@NonNull final Long contentId);

    /**
     * A DraftPage goes in and a DraftPage comes back from the Single, so callers work with the
     * returned instance.
     */
    @NonNull
    Single<DraftPage> storeDraftCreatePage(@NonNull final DraftPage draftCreatePage);

    @NonNull
    Observable<DraftPage> getAllDrafts();

    @NonNull
    Single<DraftPage> getDraftCreatePage(@NonNull final String spaceKey);

    /**
     * Removing a draft locally and removing it on the server are separate operations.
     */
    @NonNull
    Completable deleteLocalDraft(@NonNull final DraftPage draftPage);

    @NonNull
    Completable deleteRemoteDraft(@NonNull final DraftPage draftPage);

    /**
     * There are three publishing paths: a new page from a draft, an existing draft, and an edit of
     * the page pageId. Each emits the resulting VanillaContent.
     */
    @NonNull
    Single<VanillaContent> publishPageAsDraft(@NonNull final DraftPage draftPage);

    @NonNull
    Single<VanillaContent> publishExistingDraft(@NonNull final DraftPage draft);

    @NonNull
    Single<VanillaContent> publishEdit(@NonNull final Long pageId,
                                       @NonNull final DraftPage draft);

    @NonNull
    Single<ContentMetadata> getContentMetadata(@NonNull final Long contentId, final boolean forceReload);

    /**
     * The page actions below come mostly in on/off pairs keyed by content id, and each completes
     * without a value.
     */
    @NonNull
    Completable markSpaceUnwatchedFor(@NonNull final Long contentId);

    @NonNull
    Completable watch(@NonNull final Long contentId);

    @NonNull
    Completable unwatch(@NonNull final Long contentId);

    @NonNull
    Completable like(@NonNull final Long contentId);

    @NonNull
    Completable unlike(@NonNull final Long contentId);

    @NonNull
    Completable save(@NonNull final Long contentId);

    @NonNull
    Completable unsave(@NonNull final Long contentId);

    @NonNull
    Completable updateTask(@NonNull final Task task);

    @NonNull
    Completable publishRestrictions(@NonNull final Long contentId, @NonNull final DraftPage draft);
}
