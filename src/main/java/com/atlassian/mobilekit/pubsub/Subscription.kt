package com.atlassian.mobilekit.pubsub

/**
 * Handle for one listener registered with [PubSubClient.subscribe]; pass it back to
 * [PubSubClient.unsubscribe] to stop the deliveries. Handles compare by identity.
 */
class Subscription(
    val eventType: String,
    val listener: (Event) -> Unit
)
