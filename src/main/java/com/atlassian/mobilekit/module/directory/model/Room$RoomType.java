/*
 * Lists the two room kinds; Gson maps the JSON strings "direct" and "group" to them, and getValue
 * returns that same string.
 */
package com.atlassian.mobilekit.module.directory.model;

import com.google.gson.annotations.SerializedName;

public enum Room$RoomType {
    @SerializedName("direct")
    DIRECT("direct"),
    @SerializedName("group")
    GROUP("group");

    String value;

    Room$RoomType(String val) {
        this.value = val;
    }

    public String getValue() {
        return value;
    }
}
