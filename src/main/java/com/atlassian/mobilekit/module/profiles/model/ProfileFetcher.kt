package com.atlassian.mobilekit.module.profiles.model

import com.atlassian.mobilekit.module.directory.UserDirectoryService
import com.atlassian.mobilekit.module.directory.model.Profile
import java.util.concurrent.Future

/**
 * Callers can pass a lambda here; the future may complete with null when the profile is missing.
 */
fun interface ProfileFetcher {
    /**
     * Fetches a [Profile] asynchronously.
     * @param profileId  The identifier of the [Profile] to fetch.
     * @return A future representing a [Profile] that may be null if the profile was not found.
     */
    fun fetchProfile(profileId: String): Future<Profile?>

    /**
     * getFrom passes the id straight to UserDirectoryService.getUser.
     */
    companion object {
        /**
         * Gets a [ProfileFetcher] using a [UserDirectoryService].
         * @param directoryService The [UserDirectoryService].
         * @return A [ProfileFetcher] instance.
         */
        fun getFrom(directoryService: UserDirectoryService) = ProfileFetcher { profileId -> directoryService.getUser(profileId) }
    }
}
