/*
 * Wraps the comment interface built from the shared Retrofit. Each Single sends its request when
 * subscribed, emits the parsed body once, and signals an HTTP failure as an error.
 */
package com.atlassian.mobile.confluence.rest.comment;

import com.atlassian.mobile.confluence.rest.model.RestResultHolder;
import com.atlassian.mobile.confluence.rest.model.comment.RestComment;
import com.atlassian.mobile.confluence.rest.model.content.RestVanillaContent;

import retrofit2.Retrofit;

import rx.Single;

/**
 * Reads and posts page comments.
 */
public class RestCommentClient {

    private final CommentApiInterface apiInterface;

    public RestCommentClient(Retrofit retrofit) {
        this.apiInterface = retrofit.create(CommentApiInterface.class);
    }

    public Single<RestResultHolder<RestComment>> getAllComments(Long pageId) {
        return apiInterface.getComments(pageId);
    }

    /**
     * Emits the created comment, built with RestVanillaContent.fromContentBody.
     */
    public Single<RestVanillaContent> postComment(RestVanillaContent comment) {
        // Emits the server's copy, not the object passed in.
        return apiInterface.create(comment);
    }
}
