/*
 * An immutable holder for one page render: base URL, cookie string, body HTML and a silent-update
 * flag. BodyStore builds it and BodyItemWebView.bind reads the URL, cookie and body. equals and
 * hashCode cover all four fields and accept null in each of the string fields, so two models with
 * the same content are interchangeable as store state.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.body;

/**
 * POJO to hold data sent to the Body WebView to render
 */
public class BodyModel {
    private final String baseUrl;
    private final String cookie;
    private final String body;
    private final boolean silentUpdate;

    public BodyModel(final String baseUrl, final String cookie, final String body,
                     final boolean silentUpdate) {
        this.baseUrl = baseUrl;
        this.cookie = cookie;
        this.body = body;
        this.silentUpdate = silentUpdate;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getBody() {
        return body;
    }

    public String getCookie() {
        return cookie;
    }

    public boolean isSilentUpdate() {
        return silentUpdate;
    }

    @Override
    public String toString() {
        return "BodyModel{" +
                "baseUrl='" + baseUrl + '\'' +
                ", cookie='" + cookie + '\'' +
                ", body='" + body + '\'' +
                ", silentUpdate=" + silentUpdate +
                '}';
    }

    /**
     * getClass() must match exactly, so an instance of a subclass never equals a plain BodyModel.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        BodyModel bodyModel = (BodyModel) o;

        if (silentUpdate != bodyModel.silentUpdate)
            return false;
        if (baseUrl != null ? !baseUrl.equals(bodyModel.baseUrl) : bodyModel.baseUrl != null)
            return false;
        if (cookie != null ? !cookie.equals(bodyModel.cookie) : bodyModel.cookie != null)
            return false;
        return body != null ? body.equals(bodyModel.body) : bodyModel.body == null;
    }

    @Override
    public int hashCode() {
        // Null strings count as 0, and the flag adds 1 or 0 after three multiplications by 31. For
        // example, all strings null with silentUpdate true gives ((0*31+0)*31+0)*31+1 = 1.
        int result = baseUrl != null ? baseUrl.hashCode() : 0;
        result = 31 * result + (cookie != null ? cookie.hashCode() : 0);
        result = 31 * result + (body != null ? body.hashCode() : 0);
        result = 31 * result + (silentUpdate ? 1 : 0);
        return result;
    }
}
