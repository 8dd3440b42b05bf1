/*
 * Declares the single create-metadata endpoint; its two optional query parameters choose a space
 * or a parent page.
 */
package com.atlassian.mobile.confluence.rest.content.location;

import com.atlassian.mobile.confluence.rest.model.content.RestCreateMetadata;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Where new content may be created. Without parameters the server picks the user's default
 * location; a null parameter is left out of the request.
 */
public interface DraftMetadataApiInterface {

    /**
     * RestDraftMetadataClient sets at most one of them.
     */
    @GET("rest/nativemobile/1.0/content/create/metadata")
    Observable<RestCreateMetadata> getCreateMetadata(@Query("spaceKey") String spaceKey,
                                                     @Query("parentPageId") Long parentPageId);
}
