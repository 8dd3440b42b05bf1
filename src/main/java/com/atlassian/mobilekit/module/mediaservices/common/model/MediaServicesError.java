/*
 * Each constant doubles as a carrier for failure details through its mutable exception and
 * errorCode fields. Enum constants are single shared instances, so a setter call is seen by every
 * reader of that constant, and a later failure of the same kind overwrites the earlier details.
 */
package com.atlassian.mobilekit.module.mediaservices.common.model;

/**
 * Why a media operation failed. The last exception and HTTP status seen for a kind of failure are
 * kept on the constant, so a listener can read the details of the failure it is told about.
 */
public enum MediaServicesError {
    /** The user cancelled the operation. */
    USER_CANCELLED,
    /** The request could not be made from what the client holds (no file, no collection...). */
    CLIENT_ERROR,
    /** The host app did not supply media credentials. */
    JWT_REQUEST_FAILED,
    /** The server could not be reached or the connection broke. */
    NETWORK_ERROR,
    /** The server refused the credentials (403). */
    AUTHENTICATION_ERROR,
    /** The server answered with an unexpected status or body. */
    API_ERROR,
    UNKNOWN;

    private Exception exception;
    /**
     * An int field, so it reads 0 until setErrorCode is called on this constant.
     */
    private int errorCode;

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    /**
     * @return the HTTP status of the failed call, or 0 when there was none
     */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
