package com.atlassian.mobilekit.pubsub

/**
 * Delivers published events to listeners by event type.
 */
interface PubSubClient {
    /**
     * Registers the listener for events of the given type, e.g.
     * "avi:task-decision-service:stateChanged:action". It is called for each such event until
     * the returned subscription is unsubscribed.
     */
    fun subscribe(eventType: String, listener: (Event) -> Unit): Subscription

    /**
     * Stops deliveries to all the given subscriptions.
     */
    fun unsubscribe(subscriptions: Collection<Subscription>)
}
