/*
 * Holds the registrationId from the server's reply, null when the reply lacks it.
 */
package com.atlassian.mobile.confluence.rest.model.push;

/**
 * The id the server gave a push registration.
 */
public class RestPushRegistrationResponse {

    private String registrationId;

    public String getRegistrationId() {
        return registrationId;
    }
}
