package com.atlassian.android.common.ui.messages

import android.view.View

/**
 * Representation of a displayable 'message'.
 *
 * [Message]s sit inside of [MessageDelegate] queues until it is their turn to display their
 * underlying content, and will be shown whenever appropriate on behalf of the
 * [MessageDelegate].
 */
abstract class Message(val priority: Int = DEFAULT_PRIORITY, private val identifier: Any? = null) {

    companion object {
        const val NO_RESOURCE = 0
        const val NO_ACTION = 0
        /**
         * DefaultMessageDelegate shows higher values earlier.
         */
        const val DEFAULT_PRIORITY = 5
        @JvmField
        val DEFAULT_ACTION: () -> Unit = { }
    }

    private var mutableShouldDisplayAgain: Boolean = false

    /** Action to take place when this message is dismissed */
    protected var onDismiss: () -> Unit = { }

    /**
     * If true, this message will be added back to the queue in the event a
     * [MessageDelegate] displays this message. This is handled automatically by
     * [DefaultMessageDelegate]
     */
    val shouldDisplayAgain: Boolean get() = mutableShouldDisplayAgain

    /**
     * Display this message
     * @onDismiss action to execute when the message has finished being displayed.
     */
    fun display(targetView: View, onDismiss: () -> Unit = { }) {
        // Kept so dismiss() can reach the delegate. reset() swaps it for a no-op.
        this.onDismiss = onDismiss
        displayMessage(targetView)
    }

    /** Reset the message, warning: dismissing the message WILL NOT move onto the next message */
    fun reset() {
        mutableShouldDisplayAgain = false
        onDismiss = { }
        onReset()
    }

    /**
     * Specify the specific [Message] implementation's method of display.
     */
    abstract fun displayMessage(targetView: View)

    /**
     * Specify the specific [Message] implementation's method of reset.
     */
    abstract fun onReset()

    /** Dismisses this [Message] back to its listening [MessageDelegate]. Optionally specify whether
     * you would like this message to be added to the back of the delegate's queue. */
    protected open fun dismiss(displayAgain: Boolean = false) {
        // Must be set before onDismiss runs, because the delegate's callback reads
        // shouldDisplayAgain to decide on requeueing.
        mutableShouldDisplayAgain = displayAgain
        onDismiss()
    }

    /**
     * With an identifier, messages are equal when their identifiers are equal. Without one, only
     * the same instance is equal. This decides queue removal and duplicate checks.
     */
    override fun equals(other: Any?): Boolean =
        other is Message && identifier?.let { other.identifier == it } ?: super.equals(other)

    override fun hashCode(): Int {
        return identifier?.hashCode() ?: super.hashCode()
    }
}
