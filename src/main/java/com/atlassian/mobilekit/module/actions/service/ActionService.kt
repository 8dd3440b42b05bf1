/*
 * Posts an action item's new state under its id; the function suspends, so callers run it from a
 * coroutine.
 */
package com.atlassian.mobilekit.module.actions.service

import com.atlassian.mobilekit.module.editor.content.ActionState

/**
 * Sends the new state of an action item (task) to the service that stores it.
 */
interface ActionService {
    suspend fun post(actionId: String, actionState: ActionState)
}
