/*
 * Cuts a URI string before its last /pages/ segment, so a/spaces/S/pages/42 gives a/spaces/S. With
 * no such segment, it returns the whole string.
 */
package com.atlassian.android.confluence.core.util;

import android.net.Uri;

public class UriUtils {

    public static String getBaseUrl(Uri contentUri) {
        int pagesIndex = contentUri.toString().lastIndexOf("/pages/");
        return pagesIndex == -1 ? contentUri.toString() : contentUri.toString().substring(0, pagesIndex);
    }

}
