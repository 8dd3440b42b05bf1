/*
 * Gson target for user search data: the UserSearch list is read into users, which stays null when
 * that key is absent.
 */
package com.atlassian.mobilekit.module.directory;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserSearchData {

    @SerializedName( "UserSearch" )
    private List<Object> users;

    public List<Object> getUsers() {
        return users;
    }
}
