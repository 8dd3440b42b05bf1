/*
 * Request model built once through its constructor, which fixes representation so callers cannot
 * send another format.
 */
package com.atlassian.mobile.confluence.rest.model.content.create;

/**
 * A page body in the editor format.
 */
public class RestCreatePageContentEditor {

    /** the HTML */
    private String value;

    /** always "editor" */
    private String representation;

    /** the draft, when publishing one */
    private RestPublishContentId contentId;

    public RestCreatePageContentEditor(String value, RestPublishContentId contentId) {
        this.value = value;
        this.representation = "editor";
        // contentId may be null for a body with no draft, and Gson then leaves it out.
        this.contentId = contentId;
    }

    public String getValue() {
        return value;
    }

    public String getRepresentation() {
        return representation;
    }

    public RestPublishContentId getContentId() {
        return contentId;
    }
}
