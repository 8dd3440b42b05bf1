/*
 * Lists of principals for one restriction, which Gson writes under the keys user and group instead
 * of the field names.
 */
package com.atlassian.mobile.confluence.rest.model.content.create.restriction;

import com.atlassian.mobile.confluence.rest.model.user.RestGroup;
import com.atlassian.mobile.confluence.rest.model.user.RestUser;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The users and groups one restriction applies to.
 */
public class RestMappedRestrictions {

    @SerializedName("user")
    private List<RestUser> userList;

    @SerializedName("group")
    private List<RestGroup> groupList;

    /**
     * The lists are stored as given, not copied. An empty list names nobody and is still sent as
     * an empty array, while a null list is left out of the JSON.
     */
    public RestMappedRestrictions(List<RestUser> userList, List<RestGroup> groupList) {
        this.userList = userList;
        this.groupList = groupList;
    }

    public List<RestUser> getUserList() {
        return userList;
    }

    public List<RestGroup> getGroupList() {
        return groupList;
    }
}
