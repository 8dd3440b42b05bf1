package com.atlassian.server.appconfig

import com.atlassian.server.auth.login.ServerInstance
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class AppConfigParser {

    companion object {
        /**
         * Parse json string to server instances list.
         */
        fun parse(json: String): List<ServerInstance> {
            // Gson returns null for empty or whitespace-only input, so this throws
            // NullPointerException there; malformed JSON throws from Gson itself.
            val siteInstances = Gson().fromJson<List<AppConfigServerInstance>>(json, appConfigServerInstanceListType)!!
            return convertToServerInstanceList(siteInstances)
        }

        /**
         * Converts to server instance list objects, skipping entries with a missing or blank 'baseURL',
         * filling a missing 'title' with an empty string and a missing 'skipInfo' with false.
         */
        private fun convertToServerInstanceList(instanceList: List<AppConfigServerInstance>): List<ServerInstance> =
            instanceList.filter { instance ->
                !(instance.baseURL == null || instance.baseURL.isBlank())
            }.map { instance ->
                ServerInstance(
                    title = instance.title?.trim() ?: "",
                    baseUrl = instance.baseURL!!.trim(),
                    skipInfo = instance.skipInfo ?: false,
                    isMdmInstance = true
                )
            }

        /**
         * A TypeToken keeps the element type that erasure would drop; without it Gson would fill
         * the list with maps, not AppConfigServerInstance.
         */
        private val appConfigServerInstanceListType: Type =
            object : TypeToken<List<AppConfigServerInstance>>() {}.type
    }

    /**
     * Used in json parsing
     */
    private data class AppConfigServerInstance(
        val title: String?,
        val baseURL: String?,
        val skipInfo: Boolean?,
    )

}
