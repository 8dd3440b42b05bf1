/*
 * Turns task-decision state-change events from the pub/sub client into listener calls that carry
 * an ActionParam and a checked flag. Each subscribe call registers a new subscription and keeps it
 * in a list, and unsubscribe hands that whole list back to the client.
 */
package com.atlassian.mobilekit.module.actions

import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.module.editor.service.ActionParam
import com.atlassian.mobilekit.pubsub.PubSubClient
import com.atlassian.mobilekit.pubsub.Subscription

class ActionStateHandler(private val client: PubSubClient) {

    private val eventId = "avi:task-decision-service:stateChanged:action"

    private val subscriptions = mutableListOf<Subscription>()

    internal fun subscribe(listener: (actionParams: ActionParam, checked: Boolean) -> Unit) {
        client.subscribe(eventId,) { event ->
            try {
                val payload = event.payload as Map<*, *>
                val localId = payload["localId"] as String
                val containerAri = payload["containerAri"] as String
                val objectAri = payload["objectAri"] as String
                val actionParams = ActionParam(containerAri, objectAri, localId)
                val state = payload["state"] as String
                // Only the exact string DONE counts as checked; any other state, including a
                // lowercase one, is reported as unchecked.
                listener(actionParams, state == "DONE")
            } catch (e: Exception) {
                Sawyer.safe.e(TAG, e, "Exception while processing an event")
            }
        }.also { subscriptions.add(it) }
    }

    internal fun unsubscribe() {
        client.unsubscribe(subscriptions)
    }

    companion object {
        private const val TAG = "ActionStateHandler"
    }
}
