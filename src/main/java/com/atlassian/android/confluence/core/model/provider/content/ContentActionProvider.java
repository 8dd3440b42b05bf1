/*
 * Contract for turning a tapped link, resolved against a site's base URL, into a ContentLink
 * action.
 */
package com.atlassian.android.confluence.core.model.provider.content;

import com.atlassian.android.confluence.core.model.model.content.link.ContentLink;

import okhttp3.HttpUrl;

public interface ContentActionProvider {
    ContentLink extractActionFromUri(String uri, HttpUrl url);
}
