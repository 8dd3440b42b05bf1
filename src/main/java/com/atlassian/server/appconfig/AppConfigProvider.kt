package com.atlassian.server.appconfig

import android.content.Context
import android.content.RestrictionsManager
import com.atlassian.server.auth.login.ServerInstance
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * App config values provider.
 */
interface AppConfigProvider {

    companion object {

        /**
         * Creates new instance of the default implement of [AppConfigProvider] using Android SDK [RestrictionsManager]
         * for reading Managed App Config provided data.
         */
        fun createDefaultInstance(): AppConfigProvider = object : AppConfigProvider {
            // suspendCoroutine runs this block immediately on the caller's thread, so the
            // restrictions read and parse happen on whatever dispatcher calls this.
            override suspend fun readServerInstances(context: Context): List<ServerInstance> =
                suspendCoroutine { continuation ->
                    try {
                        // The application context is used so no Activity is held by the system
                        // service lookup.
                        val restrictionsManager =
                            context.applicationContext.getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager
                        // A missing "sites" key means no managed config and yields an empty list
                        // rather than an error.
                        val sitesString = restrictionsManager.applicationRestrictions.getCharSequence("sites")
                        continuation.resume(
                            if (sitesString == null) emptyList() else AppConfigParser.parse(sitesString.toString())
                        )
                    } catch (e: Throwable) {
                        // Cast, read and parse failures all reach the caller as an exception at
                        // the suspension point.
                        continuation.resumeWithException(e)
                    }
                }
        }
    }

    /**
     * Get known server instances. Are read from Managed App Config.
     * @param context to get access to Managed App Config.
     * @return list of server instances.
     */
    suspend fun readServerInstances(context: Context): List<ServerInstance>
}
