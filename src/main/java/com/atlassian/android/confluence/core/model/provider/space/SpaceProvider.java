/*
 * Looks up a space's homepage id and watches or unwatches a space by key.
 */
package com.atlassian.android.confluence.core.model.provider.space;

import rx.Completable;
import rx.Single;

/**
 * Performs actions on spaces
 */
public interface SpaceProvider {

    Single<Long> getSpaceHomepageId(String spaceKey);

    Completable watch(String spaceKey);

    Completable unwatch(String spaceKey);

}
