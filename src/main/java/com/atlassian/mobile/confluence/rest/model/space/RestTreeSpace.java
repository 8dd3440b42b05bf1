/*
 * Holds one entry of the spaces list: ids and names, a logo path string, a slim homepage
 * reference, the list section as a SpaceType, and the current user's metadata. There are no
 * setters, so fields stay null when the response leaves them out.
 */
package com.atlassian.mobile.confluence.rest.model.space;

import com.atlassian.mobile.confluence.rest.model.content.RestMetadataCurrentUser;

/**
 * A space in the spaces list, with its logo, homepage and section.
 */
public class RestTreeSpace {

    private Long id;

    private String key;

    private String name;

    private String type;

    /**
     * A plain path string here, where RestSpace nests the path inside an Icon.
     */
    private String logoPath;

    private RestSpaceHomePage homePage;

    private SpaceType spaceType;

    /** watched */
    private RestMetadataCurrentUser currentUser;

    public Long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public RestSpaceHomePage getHomePage() {
        return homePage;
    }

    public SpaceType getSpaceType() {
        return spaceType;
    }

    public RestMetadataCurrentUser getCurrentUser() {
        return currentUser;
    }

    /**
     * The section of the spaces list the space is shown in.
     */
    public enum SpaceType {
        FAVORITE,
        OTHER
    }
}
