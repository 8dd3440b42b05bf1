/*
 * Gson maps the JSON words to these constants through SerializedName; an unknown word reads as
 * null.
 */
package com.atlassian.mobile.confluence.rest.model.comment;

import com.google.gson.annotations.SerializedName;

/**
 * Whether a comment is below the page or on a selection of its text. Written in lower case.
 */
public enum RestCommentType {
    @SerializedName("footer") FOOTER,
    @SerializedName("inline") INLINE
}
