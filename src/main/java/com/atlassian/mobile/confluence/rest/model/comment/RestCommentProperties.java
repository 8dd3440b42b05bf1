/*
 * Extra state of an inline comment, read by Gson; each string is null when the JSON leaves it out.
 */
package com.atlassian.mobile.confluence.rest.model.comment;

/**
 * Properties of an inline comment: the text it is about and its state.
 */
public class RestCommentProperties {

    private String inlineSelection;

    /** open or resolved */
    private String status;

    public String getInlineSelection() {
        return inlineSelection;
    }

    public String getStatus() {
        return status;
    }
}
