/*
 * Holds server capability flags that Gson reads from hyphenated JSON keys: push notifications,
 * data center, the newer create-metadata API, and a service desk schema string that may be null.
 */
package com.atlassian.server.serverinfo.service.models

import com.google.gson.annotations.SerializedName

data class ServerInfoResponse(

        @SerializedName("push-notification-enabled")
        val pushNotificationEnabled: Boolean,
        @SerializedName("is-data-center")
        val isDataCenter: Boolean,
        @SerializedName("new-create-metadata-api")
        val newCreateMetadataApi: Boolean,
        @SerializedName("jsd-schema")
        val jsdSchema: String?
)
