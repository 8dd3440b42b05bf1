/*
 * Gson maps each lower-case JSON value to a constant through @SerializedName. A value not listed
 * here deserializes to null, so callers must expect a null type.
 */
package com.atlassian.mobile.confluence.rest.model.content;

import com.google.gson.annotations.SerializedName;

/**
 * Kinds of content, written in JSON in lower case (e.g. "page"). Constant names match the app's
 * ContentType.
 */
public enum RestContentType {
    @SerializedName("page") PAGE,
    @SerializedName("blogpost") BLOGPOST,
    @SerializedName("attachment") ATTACHMENT,
    @SerializedName("comment") COMMENT,
    @SerializedName("space") SPACE,
    @SerializedName("personal") PERSONAL,
    @SerializedName("global") GLOBAL,
    @SerializedName("project") PROJECT
}
