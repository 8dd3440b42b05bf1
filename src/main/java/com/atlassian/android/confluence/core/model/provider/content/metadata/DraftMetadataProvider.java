/*
 * Contract for resolving draft-creation metadata at the global level, under a parent page, or
 * within a space, each as one asynchronous value.
 */
package com.atlassian.android.confluence.core.model.provider.content.metadata;

import com.atlassian.android.confluence.core.model.model.content.draft.DraftMetadata;

import rx.Single;

public interface DraftMetadataProvider {

    Single<DraftMetadata> getDraftMetadata();

    Single<DraftMetadata> getDraftMetadataForPage(final Long parentPageId);

    Single<DraftMetadata> getDraftMetadataForSpace(final String spaceKey);

}
