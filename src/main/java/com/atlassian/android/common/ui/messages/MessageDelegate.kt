/*
 * Declares how screens drive a message queue: they add and remove messages, attach the delegate to
 * a view so queued messages can appear, and save and restore it across recreation. Adds only take
 * effect while acceptNewMessages has last been given true.
 */
package com.atlassian.android.common.ui.messages

import android.os.Bundle
import android.view.View

/**
 * Queues [Message]s and shows them, one at a time, on the view it is attached to.
 */
interface MessageDelegate {

    /**
     * Queues [message] by its priority, unless new messages are currently refused.
     */
    fun addToDisplayQueue(message: Message)

    /**
     * Queues [message] only if no equal message is queued already.
     */
    fun addToDisplayQueueIfAbsent(message: Message)

    fun removeFromDisplayQueue(message: Message)

    /**
     * Shows queued messages on [targetView] from now on. Returns false if it was attached to that
     * view already.
     */
    fun attachToView(targetView: View): Boolean

    /**
     * Stops showing messages on [targetView]; null detaches from whatever view is attached.
     */
    fun detachFromView(targetView: View? = null)

    /**
     * While false, messages offered for queueing are dropped.
     */
    fun acceptNewMessages(shouldAcceptNewMessages: Boolean)

    /**
     * Pairs with restoreInstanceState, which takes the same bundle contents back.
     */
    fun saveInstanceState(bundle: Bundle)

    fun restoreInstanceState(savedInstanceState: Bundle)
}
