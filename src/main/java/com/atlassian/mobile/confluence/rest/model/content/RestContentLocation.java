/*
 * A space plus the path of pages down to a new page's place, read by Gson: ancestors A then B put
 * the page below B, which is itself below A.
 */
package com.atlassian.mobile.confluence.rest.model.content;

import com.atlassian.mobile.confluence.rest.model.expandables.RestAncestor;
import com.atlassian.mobile.confluence.rest.model.space.RestSpace;

import java.util.List;

/**
 * A place to create content in: a space and the pages above the new page.
 */
public class RestContentLocation {

    private RestSpace space;

    /** top first; the last one is the parent */
    private List<RestAncestor> ancestors;

    public RestSpace getSpace() {
        return space;
    }

    public List<RestAncestor> getAncestors() {
        return ancestors;
    }
}
