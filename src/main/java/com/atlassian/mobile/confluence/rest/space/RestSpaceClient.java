package com.atlassian.mobile.confluence.rest.space;

import com.atlassian.mobile.confluence.rest.model.RestResultHolder;
import com.atlassian.mobile.confluence.rest.model.space.RestTreeSpace;

import retrofit2.Retrofit;

import rx.Single;

public class RestSpaceClient {

    private static final String HOMEPAGE_EXPAND = "homepage";

    private final SpaceApiInterface apiInterface;

    public RestSpaceClient(Retrofit retrofit) {
        this.apiInterface = retrofit.create(SpaceApiInterface.class);
    }

    /**
     * Get the id for the given spaceKey's space homepage. If the space has no homepage, emits null
     *
     * @param spaceKey The key of the space to get the homepage ID for
     * @return Single emitting homepage id for the given spaceKey, or null if the space didn't have a homepage
     */
    public Single<Long> getSpaceHomepageId(String spaceKey) {
        // The homepage expand is requested so the mapping below can read the homepage id.
        return apiInterface.getSpace(spaceKey, HOMEPAGE_EXPAND)
                .map(restSpace -> {
                    // A space without a homepage maps to null. RxJava 1 allows a Single to emit
                    // null, so callers must check for it.
                    if (restSpace.getHomepage() == null) {
                        return null;
                    } else {
                        return restSpace.getHomepage().getId();
                    }
                });
    }

    public Single<RestResultHolder<RestTreeSpace>> getTreeSpaces(Integer start, Integer limit) {
        return apiInterface.getTreeSpaces(start, limit);
    }

    /**
     * Both watch calls emit a Void result. Only success or error carries meaning.
     */
    public Single<Void> watch(String spaceKey) {
        return apiInterface.watch(spaceKey);
    }

    public Single<Void> unwatch(String spaceKey) {
        return apiInterface.unwatch(spaceKey);
    }
}
