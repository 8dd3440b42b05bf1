/*
 * Gson fills items from the response's "Search" member, and getItems puts an empty list in place
 * of a missing or null member.
 */
package com.atlassian.mobilekit.module.directory;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * The answer to a Search query: users and rooms, each as the map of fields that was asked for.
 */
public class SearchResult {
    @SerializedName("Search")
    private List<Object> items;

    public List<Object> getItems() {
        return items == null ? Collections.emptyList() : items;
    }
}
