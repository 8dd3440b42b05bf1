/*
 * Read-only Gson model of a page loaded for editing, with nested static classes that mirror the
 * JSON. body.editor.value holds the editor text. restrictions.read and restrictions.update each
 * carry an operation and a Principals with user and group lists. These shapes parallel the request
 * types RestPublishPage sends, such as RestPageRestrictions and RestMappedRestrictions. They are
 * separate classes with no constructors, though, so values must be copied across field by field.
 * Any part the server omits stays null.
 */
package com.atlassian.mobile.confluence.rest.model.content.edit;

import com.atlassian.mobile.confluence.rest.model.content.RestContentType;
import com.atlassian.mobile.confluence.rest.model.expandables.RestAncestor;
import com.atlassian.mobile.confluence.rest.model.expandables.RestVersion;
import com.atlassian.mobile.confluence.rest.model.space.RestSpace;
import com.atlassian.mobile.confluence.rest.model.user.RestGroup;
import com.atlassian.mobile.confluence.rest.model.user.RestUser;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page as the editor opens it: body in the editor format, version, restrictions, parents and
 * space.
 */
public class RestEditPage {

    private Long id;

    private String title;

    private RestContentType type;

    private Body body;

    private RestVersion version;

    private Restrictions restrictions;

    /** top first; the last one is the parent */
    private List<RestAncestor> ancestors;

    /** with its homepage */
    private RestSpace space;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public RestContentType getType() {
        return type;
    }

    public Body getBody() {
        return body;
    }

    public RestVersion getVersion() {
        return version;
    }

    public Restrictions getRestrictions() {
        return restrictions;
    }

    public List<RestAncestor> getAncestors() {
        return ancestors;
    }

    public RestSpace getSpace() {
        return space;
    }

    /**
     * The page body.
     */
    public static class Body {

        private Editor editor;

        public Editor getEditor() {
            return editor;
        }
    }

    /**
     * The body in the editor format.
     */
    public static class Editor {

        private String value;

        public String getValue() {
            return value;
        }
    }

    /**
     * The page's read and update restrictions.
     */
    public static class Restrictions {

        private Restriction read;

        private Restriction update;

        public Restriction getRead() {
            return read;
        }

        public Restriction getUpdate() {
            return update;
        }
    }

    /**
     * One operation's restriction.
     */
    public static class Restriction {

        /**
         * Plain string, as the server sends it; nothing here checks that it matches the slot it
         * sits in.
         */
        private String operation;

        private Principals restrictions;

        public String getOperation() {
            return operation;
        }

        public Principals getRestrictions() {
            return restrictions;
        }
    }

    /**
     * The users and groups a restriction names.
     */
    public static class Principals {

        /**
         * Read from the JSON keys user and group, the same keys that RestMappedRestrictions writes
         * on the request side.
         */
        @SerializedName("user")
        private List<RestUser> userRestrictions;

        @SerializedName("group")
        private List<RestGroup> groupRestrictions;

        public List<RestUser> getUserRestrictions() {
            return userRestrictions;
        }

        public List<RestGroup> getGroupRestrictions() {
            return groupRestrictions;
        }
    }
}
