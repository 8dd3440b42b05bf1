/*
 * Gson fills the nested Cursor from the response's "RoomSearch" member, and callers reach one page
 * of rooms through getCursor() and then the Cursor's getters.
 */
package com.atlassian.mobilekit.module.directory;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * The answer to a RoomSearch query: one page of rooms and the cursor of the next page.
 */
public class RoomSearchResult {
    @SerializedName("RoomSearch")
    private Cursor cursor;

    public Cursor getCursor() {
        // Null when the response carried no "RoomSearch" member, because Gson leaves fields it
        // finds no value for unset.
        return cursor;
    }

    /**
     * A page: the cursor to ask for the next one (empty at the end), its size and its rooms, each
     * as the map of fields that was asked for.
     */
    public static class Cursor {
        private String cursor;
        private int size;
        private List<Object> result;

        public String getCursor() {
            return cursor;
        }

        public int getSize() {
            return size;
        }

        public List<Object> getResult() {
            // An absent or null result member reads as an empty list, so callers can iterate
            // without a null check. A list that is present is returned as the same instance.
            return result == null ? Collections.emptyList() : result;
        }
    }
}
