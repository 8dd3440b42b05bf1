package com.atlassian.mobilekit.pubsub

/**
 * One message delivered on a subscribed channel. The payload is the message's decoded JSON:
 * maps, lists, strings, booleans or numbers, or null when the message has none.
 */
data class Event(
    val type: String,
    val time: Long,
    val payload: Any?
)
