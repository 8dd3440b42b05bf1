/*
 * Request model built once through its constructor and only read afterwards. All four values are
 * plain strings passed through unchecked, so with Gson's default settings a null one is left out
 * of the JSON.
 */
package com.atlassian.mobile.confluence.rest.model.push;

/**
 * Registers this device's push token for the signed-in user.
 */
public class RestPushRegistrationRequest {

    /** the push service token */
    private String token;

    /** e.g. "android" */
    private String deviceType;

    /** e.g. "release" */
    private String build;

    /** stable id of this app install */
    private String installationId;

    /**
     * The argument order is token, deviceType, build, installationId. All four are Strings, so
     * swapping two still compiles.
     */
    public RestPushRegistrationRequest(String token, String deviceType, String build, String installationId) {
        this.token = token;
        this.deviceType = deviceType;
        this.build = build;
        this.installationId = installationId;
    }

    public String getToken() {
        return token;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getBuild() {
        return build;
    }

    public String getInstallationId() {
        return installationId;
    }
}
