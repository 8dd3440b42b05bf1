/*
 * Keeps messages in a queue sorted by descending priority and shows only the head on a weakly held
 * view. Every queue change goes through updateQueue, which compares the head before and after and,
 * if it changed or a redisplay is forced, resets the old head and displays the new one. When a
 * shown message dismisses itself, its callback advances the queue. Only the acceptance flag is
 * written to the Bundle, not the queue.
 */
package com.atlassian.android.common.ui.messages

import android.os.Bundle
import android.view.View
import java.lang.ref.WeakReference
import java.util.LinkedList

/**
 * Default implementation of a [MessageDelegate] that shows queued messages one at a time,
 * highest priority first.
 */
class DefaultMessageDelegate : MessageDelegate {

    companion object {
        private const val MESSAGE_DELEGATE_ACCEPTANCE_STATUS =
            ".MESSAGE_DELEGATE_ACCEPTANCE_STATUS"
    }

    private var targetView: WeakReference<View>? = null

    private val messageQueue: LinkedList<Message> = LinkedList()
    private var isAcceptingNewMessages = true

    override fun addToDisplayQueue(message: Message) {
        if (isAcceptingNewMessages) {
            updateQueue {
                addLast(message)
                // sortBy is stable, so priorities 5, 8, 5 become 8, 5, 5 with the two 5s still in
                // arrival order.
                if (size > 1) sortBy { -it.priority }
            }
        }
    }

    override fun addToDisplayQueueIfAbsent(message: Message) {
        // Uses Message.equals, so two messages with the same non-null identifier count as
        // duplicates.
        if (!messageQueue.contains(message)) {
            addToDisplayQueue(message)
        }
    }

    override fun removeFromDisplayQueue(message: Message) {
        updateQueue { remove(message) }
    }

    override fun attachToView(targetView: View): Boolean {
        // Attaching the view already held returns false and shows nothing again.
        return if (targetView == this.targetView?.get()) {
            false
        } else {
            this.targetView = WeakReference(targetView)
            updateQueue(forceUpdateOfDisplay = true)
            true
        }
    }

    override fun detachFromView(targetView: View?) {
        // A null argument detaches whatever view is held; the forced update then resets the head,
        // and with the reference cleared nothing is displayed.
        if (targetView == this.targetView?.get() || targetView == null) {
            this.targetView?.clear()
            updateQueue(forceUpdateOfDisplay = true)
        }
    }

    override fun acceptNewMessages(shouldAcceptNewMessages: Boolean) {
        isAcceptingNewMessages = shouldAcceptNewMessages
    }

    override fun saveInstanceState(bundle: Bundle) {
        bundle.putBoolean(
            MESSAGE_DELEGATE_ACCEPTANCE_STATUS,
            isAcceptingNewMessages
        )
    }

    override fun restoreInstanceState(savedInstanceState: Bundle) {
        isAcceptingNewMessages =
            savedInstanceState.getBoolean(MESSAGE_DELEGATE_ACCEPTANCE_STATUS, true)
    }

    private fun updateQueue(
        forceUpdateOfDisplay: Boolean = false,
        update: LinkedList<Message>.() -> Unit = {}
    ) {
        val firstBefore = messageQueue.peekFirst()
        messageQueue.update()
        val firstAfter = messageQueue.peekFirst()

        // only update the display if the first message has changed or an update is forced
        if (firstBefore != firstAfter || forceUpdateOfDisplay) {
            // Resetting clears the old head's dismissal callback, so a late dismissal of it can no
            // longer advance the queue.
            firstBefore?.reset()
            firstAfter?.let(::displayMessage)
        }
    }

    private fun displayMessage(message: Message) {
        targetView?.get()?.let { view ->
            message.display(view) {
                // This callback bypasses updateQueue, so the next head is shown directly without
                // any reset.
                messageQueue.remove(message)
                if (message.shouldDisplayAgain) messageQueue.addLast(message)
                if (!messageQueue.isEmpty()) displayMessage(messageQueue.peekFirst())
            }
        }
    }
}
