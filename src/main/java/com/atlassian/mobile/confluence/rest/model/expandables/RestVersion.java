/*
 * Version model that is both read from responses and built for requests through the all-fields
 * constructor. Every field is a reference type. A caller sending only a number therefore passes
 * null for by, when, message and minorEdit, and Gson leaves those out.
 */
package com.atlassian.mobile.confluence.rest.model.expandables;

import com.atlassian.mobile.confluence.rest.model.user.RestUser;

import org.joda.time.DateTime;

/**
 * A version of a piece of content: who made it, when, and its number. Only the number is sent
 * when the app publishes.
 */
public class RestVersion {

    private RestUser by;

    private DateTime when;

    private String message;

    private Integer number;

    /**
     * Boolean rather than boolean, so null can mean unset instead of false.
     */
    private Boolean minorEdit;

    public RestVersion(RestUser by, DateTime when, String message, Integer number, Boolean minorEdit) {
        this.by = by;
        this.when = when;
        this.message = message;
        this.number = number;
        this.minorEdit = minorEdit;
    }

    public RestUser getBy() {
        return by;
    }

    public DateTime getWhen() {
        return when;
    }

    public String getMessage() {
        return message;
    }

    public Integer getNumber() {
        return number;
    }

    public Boolean getMinorEdit() {
        return minorEdit;
    }
}
