package com.atlassian.mobilekit.module.directory;

import com.atlassian.mobilekit.module.directory.model.Profile;

import java.util.concurrent.Future;

/**
 * The people directory of a cloud site.
 */
public interface UserDirectoryService {
    /**
     * The profile (with presence) of the user with this id; the future gives null when there is
     * no such user, and fails with the request's error.
     */
    Future<Profile> getUser(String userId);
}
