/*
 * Gson reads and writes each constant as its @SerializedName value, and an unknown value reads as
 * null.
 */
package com.atlassian.mobile.confluence.rest.model.expandables;

import com.google.gson.annotations.SerializedName;

/**
 * Where a comment sits: below the page or on a selection of its text. Written in lower case.
 */
public enum RestLocation {
    @SerializedName("footer") FOOTER,
    @SerializedName("inline") INLINE
}
