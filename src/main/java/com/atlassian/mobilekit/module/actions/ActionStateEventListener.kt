/*
 * Turns a pub/sub Event with a map payload into a call of the listener with an ActionParam and a
 * resolved flag. If a key is missing or holds a non-string value, the cast throws, the exception
 * is logged, and the listener is not called.
 */
package com.atlassian.mobilekit.module.actions

import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.module.editor.service.ActionParam
import com.atlassian.mobilekit.pubsub.Event

private class ActionStateEventListener(
    private val listener: (ActionParam, Boolean) -> Unit
) : (Event) -> Unit {

    override fun invoke(event: Event) {
        try {
            val payload = event.payload as Map<*, *>
            val localId = payload["localId"] as String
            val containerAri = payload["containerAri"] as String
            val objectAri = payload["objectAri"] as String
            val actionParam = ActionParam(containerAri, objectAri, localId)
            val state: String = payload["state"] as String
            val isResolved = state == "DONE"
            listener.invoke(actionParam, isResolved)
        } catch (e: Exception) {
            Sawyer.safe.e("ActionStateHandler", e, "Exception while processing an event")
        }
    }
}
