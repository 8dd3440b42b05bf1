package com.atlassian.mobile.confluence.rest.comment;

import com.atlassian.mobile.confluence.rest.model.RestResultHolder;
import com.atlassian.mobile.confluence.rest.model.comment.RestComment;
import com.atlassian.mobile.confluence.rest.model.content.RestVanillaContent;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Single;

/**
 * Comments of a page.
 */
public interface CommentApiInterface {

    /**
     * All comments of the page: top-level ones in order, each with its replies.
     */
    @GET("rest/nativemobile/1.0/content/{id}/comments")
    Single<RestResultHolder<RestComment>> getComments(@Path("id") Long pageId);

    /**
     * Creates a comment (content of type comment); the server answers with it, body in storage
     * format.
     */
    @POST("rest/api/content?expand=history,body.storage,extensions,container")
    Single<RestVanillaContent> create(@Body RestVanillaContent comment);
}
