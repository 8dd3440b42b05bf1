/*
 * Loads one profile by id on the given dispatcher. Each call creates a fresh fetcher from the
 * factory and waits for its result on that dispatcher.
 */
package com.atlassian.mobilekit.module.profiles

import com.atlassian.mobilekit.model.Result
import com.atlassian.mobilekit.module.directory.model.Profile
import com.atlassian.mobilekit.module.profiles.model.ProfileFetcherFactory
import java.util.concurrent.ExecutionException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

internal class ProfileLoader(
    private val factory: ProfileFetcherFactory,
    private val profileId: String,
    private val dispatcher: CoroutineContext
) {

    suspend fun load(): Result<Profile> {
        return withContext(dispatcher) {
            try {
                val profileFetcher = factory.createProfileFetcher()
                // get() blocks the dispatcher thread until the fetch completes.
                val data: Profile? = profileFetcher.fetchProfile(profileId).get()

                data?.let { Result.Success(it) } ?: Result.Error(IllegalStateException("Loaded profile is null"))

            } catch (e: Exception) {
                // ExecutionException, InterruptedException and IllegalStateException become
                // Result.Error after the stack trace is printed. Any other exception propagates to
                // the caller.
                when (e) {
                    is ExecutionException,
                    is InterruptedException,
                    is IllegalStateException -> {
                        e.printStackTrace()
                        Result.Error(e)
                    }
                    else -> throw e
                }
            }
        }
    }
}
