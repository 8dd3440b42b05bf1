package com.atlassian.mobilekit.module.profiles.model

/**
 * A lambda that returns a ProfileFetcher can serve as this factory.
 */
fun interface ProfileFetcherFactory {
    /**
     * Creates a [ProfileFetcher].
     * @return A [ProfileFetcher] instance.
     */
    fun createProfileFetcher(): ProfileFetcher
}
