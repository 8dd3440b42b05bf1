package com.atlassian.mobilekit.pubsub

import com.google.gson.annotations.SerializedName

/**
 * Identifies the subscribing client in a stream request: its id and the client version.
 */
data class ClientInfo(
    @SerializedName("clientId") val clientId: String,
    @SerializedName("clientVersion") val clientVersion: String
)
