/*
 * Request wrapper that nests the editor-format body under the key editor, so Gson writes it as
 * body.editor with value, representation and contentId inside.
 */
package com.atlassian.mobile.confluence.rest.model.content.create;

/**
 * The body of a page being published.
 */
public class RestCreatePageContentBody {

    private RestCreatePageContentEditor editor;

    public RestCreatePageContentBody(RestCreatePageContentEditor editor) {
        this.editor = editor;
    }

    public RestCreatePageContentEditor getEditor() {
        return editor;
    }
}
