/*
 * Gives one method per kind of location. Each method fills at most one of the interface's two
 * query parameters, so a request never names both a space and a page.
 */
package com.atlassian.mobile.confluence.rest.content.location;

import com.atlassian.mobile.confluence.rest.model.content.RestCreateMetadata;

import retrofit2.Retrofit;

import rx.Observable;

/**
 * Metadata for creating a page: in the default location, in a space or below a page.
 */
public class RestDraftMetadataClient {

    private final DraftMetadataApiInterface apiInterface;

    public RestDraftMetadataClient(Retrofit retrofit) {
        this.apiInterface = retrofit.create(DraftMetadataApiInterface.class);
    }

    public Observable<RestCreateMetadata> getMetadataForGlobalLocation() {
        return apiInterface.getCreateMetadata(null, null);
    }

    public Observable<RestCreateMetadata> getMetadataForSpace(String spaceKey) {
        // getMetadataForSpace("KEY") sends only spaceKey=KEY, and getMetadataForPage(42L) sends
        // only parentPageId=42, because nulls are left out.
        return apiInterface.getCreateMetadata(spaceKey, null);
    }

    public Observable<RestCreateMetadata> getMetadataForPage(Long parentPageId) {
        return apiInterface.getCreateMetadata(null, parentPageId);
    }
}
