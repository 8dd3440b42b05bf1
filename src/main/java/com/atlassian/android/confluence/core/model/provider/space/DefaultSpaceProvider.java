/*
 * Wraps RestSpaceClient space calls, rejecting a null space key immediately and exposing watch and
 * unwatch as Completables that ignore any response value.
 */
package com.atlassian.android.confluence.core.model.provider.space;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.model.error.NoHomepageError;
import com.atlassian.mobile.confluence.rest.space.RestSpaceClient;

import rx.Completable;
import rx.Single;
import rx.exceptions.Exceptions;

public class DefaultSpaceProvider implements SpaceProvider {
    private RestSpaceClient restSpaceClient;

    public DefaultSpaceProvider(RestSpaceClient restSpaceClient) {
        this.restSpaceClient = restSpaceClient;
    }

    @Override
    public Single<Long> getSpaceHomepageId(String spaceKey) {
        // The null check runs when the method is called, not on subscription, so a null key fails
        // before any Single is returned.
        StateUtils.checkNotNull(spaceKey, "spaceKey is null");

        return restSpaceClient.getSpaceHomepageId(spaceKey)
            .map(pageId -> {
                // A missing homepage becomes a NoHomepageError error. Exceptions.propagate lets it
                // leave the lambda, wrapped in a RuntimeException if it is checked.
                if (pageId == null) throw Exceptions.propagate(new NoHomepageError());
                return pageId;
            });
    }

    @Override
    public Completable watch(String spaceKey) {
        StateUtils.checkNotNull(spaceKey, "spaceKey is null");
        return restSpaceClient.watch(spaceKey).toCompletable();
    }

    @Override
    public Completable unwatch(String spaceKey) {
        StateUtils.checkNotNull(spaceKey, "spaceKey is null");
        return restSpaceClient.unwatch(spaceKey).toCompletable();
    }
}
