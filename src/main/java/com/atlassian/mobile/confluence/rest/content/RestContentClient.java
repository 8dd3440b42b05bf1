/*
 * Wraps the content interface built from the shared Retrofit, one method per endpoint. No method
 * has logic of its own except publishRestrictions, which packs two arguments into a list. The
 * streams are cold: subscribing twice sends the request twice, and nothing is sent without a
 * subscriber.
 */
package com.atlassian.mobile.confluence.rest.content;

import com.atlassian.mobile.confluence.rest.model.RestResultHolder;
import com.atlassian.mobile.confluence.rest.model.content.RestContentMetadata;
import com.atlassian.mobile.confluence.rest.model.content.RestDetailedContent;
import com.atlassian.mobile.confluence.rest.model.content.RestSavedContent;
import com.atlassian.mobile.confluence.rest.model.content.RestTreeContent;
import com.atlassian.mobile.confluence.rest.model.content.RestVanillaContent;
import com.atlassian.mobile.confluence.rest.model.content.create.RestPublishPage;
import com.atlassian.mobile.confluence.rest.model.content.create.restriction.RestRestriction;
import com.atlassian.mobile.confluence.rest.model.content.edit.RestEditPage;

import java.util.Arrays;

import retrofit2.Retrofit;

import rx.Completable;
import rx.Observable;
import rx.Single;

/**
 * Content calls. Each returned stream makes its request when subscribed, and HTTP errors arrive
 * as HttpException.
 */
public class RestContentClient {

    private final ContentApiInterface apiInterface;

    public RestContentClient(Retrofit retrofit) {
        // retrofit.create builds a proxy that reads the interface annotations; RestClient makes
        // this client once, so the proxy is built once.
        this.apiInterface = retrofit.create(ContentApiInterface.class);
    }

    /**
     * A null start or limit leaves that parameter out of the URL.
     */
    public Observable<RestResultHolder<RestVanillaContent>> getRecentlyViewedContent(Integer start, Integer limit) {
        return apiInterface.getRecentlyViewed(start, limit);
    }

    public Observable<RestResultHolder<RestSavedContent>> getSavedContent(Integer start, Integer limit) {
        return apiInterface.getSaved(start, limit);
    }

    /**
     * Emits one RestDetailedContent and then completes.
     */
    public Observable<RestDetailedContent> getContentBody(Long contentId) {
        return apiInterface.getBody(contentId);
    }

    public Single<RestContentMetadata> getContentMetadata(Long contentId) {
        return apiInterface.getMetadata(contentId);
    }

    public Single<RestEditPage> getContentEditBody(Long contentId) {
        return apiInterface.getEditBody(contentId);
    }

    /**
     * Pages of the space with that title; empty results mean there is none.
     */
    public Observable<RestResultHolder<RestVanillaContent>> getContentId(String spaceKey, String title) {
        // Despite the name, it emits the whole result holder; any id comes from an item of its
        // results.
        return apiInterface.findBySpaceAndTitle(spaceKey, title);
    }

    /**
     * The parent page with one page (start, limit) of its child pages in its child field.
     */
    public Single<RestTreeContent> getChildren(Long parentId, Integer start, Integer limit) {
        // start and limit page the children: start 0 with limit 10, then start 10, fetches the
        // next ten.
        return apiInterface.getChildren(parentId, start, limit);
    }

    public Completable like(Long contentId) {
        // Completes when the server accepts the like. Unlike, save, unsave, watch and unwatch
        // below behave the same way, each as a single request.
        return apiInterface.like(contentId);
    }

    public Completable unlike(Long contentId) {
        return apiInterface.unlike(contentId);
    }

    public Completable save(Long contentId) {
        return apiInterface.save(contentId);
    }

    public Completable unsave(Long contentId) {
        return apiInterface.unsave(contentId);
    }

    public Completable watch(Long contentId) {
        return apiInterface.watch(contentId);
    }

    public Completable unwatch(Long contentId) {
        return apiInterface.unwatch(contentId);
    }

    /**
     * Creates a page (a draft when the page's status is "draft"); emits it with its new id.
     */
    public Single<RestVanillaContent> publishPage(RestPublishPage page) {
        return apiInterface.create(page);
    }

    public Single<RestVanillaContent> publishEdit(Long contentId, RestPublishPage page) {
        // Updates the existing page by id with PUT, whereas publishPage creates a new page with
        // POST.
        return apiInterface.update(contentId, page);
    }

    public Single<RestVanillaContent> publishDraft(Long contentId, RestPublishPage page) {
        // For a draft from publishPage; the call carries status=draft to name the draft being
        // published.
        return apiInterface.publishDraft(contentId, page);
    }

    public Completable deleteDraft(Long contentId) {
        return apiInterface.deleteDraft(contentId);
    }

    /**
     * Sends both restrictions in one request, read first.
     */
    public Completable publishRestrictions(Long contentId, RestRestriction read, RestRestriction update) {
        // Arrays.asList wraps the two arguments in a fixed-size list of exactly two elements.
        return apiInterface.setRestrictions(contentId, Arrays.asList(read, update));
    }

    public Completable updateTask(Long taskListId, Long taskId, Boolean status) {
        // A null status is left out of the URL, so the server gets no status value.
        return apiInterface.updateTask(taskListId, taskId, status);
    }
}
