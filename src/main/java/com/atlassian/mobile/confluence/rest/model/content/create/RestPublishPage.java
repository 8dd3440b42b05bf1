/*
 * Request model for creating, drafting or publishing a page. It is built in one step through its
 * constructor and only read afterwards. It composes the create-package pieces. RestCreateSpace
 * names the space by key, and RestCreatePageContentBody carries the editor-format body and its
 * draft id. RestAncestor names the parent, and RestPageRestrictions carries the read and update
 * restrictions. The caller chooses which parts apply by passing null for the rest.
 */
package com.atlassian.mobile.confluence.rest.model.content.create;

import com.atlassian.mobile.confluence.rest.model.content.RestContentType;
import com.atlassian.mobile.confluence.rest.model.content.create.restriction.RestPageRestrictions;
import com.atlassian.mobile.confluence.rest.model.expandables.RestAncestor;
import com.atlassian.mobile.confluence.rest.model.expandables.RestVersion;

import java.util.List;

/**
 * A page to create, save as a draft or publish. Null fields are left out of the request.
 */
public class RestPublishPage {

    private Long id;

    private String title;

    /** "draft" or "current" */
    private String status;

    private RestContentType type;

    private RestCreateSpace space;

    private RestCreatePageContentBody body;

    /** the parent page only */
    private List<RestAncestor> ancestors;

    private RestPageRestrictions restrictions;

    /**
     * A RestVersion carrying the version number; pass null to omit the version entirely.
     */
    private RestVersion version;

    public RestPublishPage(Long id, String title, String status, RestContentType type, RestCreateSpace space,
                           RestCreatePageContentBody body, List<RestAncestor> ancestors,
                           RestPageRestrictions restrictions, RestVersion version) {
        this.id = id;
        this.title = title;
        this.status = status;
        this.type = type;
        this.space = space;
        this.body = body;
        this.ancestors = ancestors;
        this.restrictions = restrictions;
        this.version = version;
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public RestContentType getType() {
        return type;
    }

    public RestCreateSpace getSpace() {
        return space;
    }

    public RestCreatePageContentBody getBody() {
        return body;
    }

    public List<RestAncestor> getAncestors() {
        return ancestors;
    }

    public RestPageRestrictions getRestrictions() {
        return restrictions;
    }

    public RestVersion getVersion() {
        return version;
    }
}
