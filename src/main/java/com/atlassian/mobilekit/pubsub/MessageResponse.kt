/*
 * Gson model of one channel message; payload is untyped, so Gson fills it with generic maps, lists
 * or primitives.
 */
package com.atlassian.mobilekit.pubsub

import com.google.gson.annotations.SerializedName

internal data class MessageResponse(
    @SerializedName("type") val type: String?,
    @SerializedName("time") val time: Long?,
    @SerializedName("payload") val payload: Any?
)
