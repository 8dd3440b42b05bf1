/*
 * Id and title of a space's homepage; both stay null when the response lacks them.
 */
package com.atlassian.mobile.confluence.rest.model.space;

/**
 * The homepage of a space in the spaces list.
 */
public class RestSpaceHomePage {

    private Long id;

    private String title;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
