/*
 * Holds the toolbar's state as one immutable EditorToolbarState and replaces it with a modified
 * copy on each change. Every replacement goes through the state setter, which also posts it to a
 * LiveData, so observers registered through observeState see each new state; detach removes them
 * per owner. Click and back-key handlers keep text styles and the emoji picker from being open
 * together, and media stays hidden while the configuration disables it.
 */
package com.atlassian.mobilekit.editor.core.internal

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.atlassian.mobilekit.fabric.toolbar.Toggle
import com.atlassian.mobilekit.module.editor.Configuration
import com.atlassian.mobilekit.module.editor.EditorAnalyticsTracker

/**
 * The state of an editor toolbar: which buttons are on and enabled, what is expanded, and whether
 * submitting is allowed. Every change is published to the observers of [observeState].
 */
class EditorToolbarVM(configuration: Configuration) {

    /**
     * Each state assignment, including the first one made by setConfig during construction, calls
     * setValue, which LiveData permits only on the main thread.
     */
    private val liveState = MutableLiveData<EditorToolbarState>()
    /**
     * Observers grouped by owner, null for forever observers, so detach can remove exactly those
     * added for one owner.
     */
    private val observers = HashMap<LifecycleOwner?, MutableList<Observer<EditorToolbarState>>>()

    var tracker: EditorAnalyticsTracker? = null

    /**
     * The initializer bypasses the setter, so nothing is published until init runs setConfig.
     */
    var state: EditorToolbarState = EditorToolbarState(mediaVisible = false)
        set(value) {
            field = value
            liveState.value = value
        }

    init {
        setConfig(configuration)
    }

    var submitEnabled: Boolean
        get() = state.submitEnabled
        set(value) = update { copy(submitEnabled = value) }

    var textStyleVisible: Boolean
        get() = state.textStyleVisible
        set(value) = update { copy(textStyleVisible = value) }

    var insertMenuOpened: Boolean
        get() = state.insertMenuOpened
        set(value) = update { copy(insertMenuOpened = value) }

    val emojiActive: Boolean
        get() = state.emoji.active

    /**
     * Media can be shown only when the configuration allows it.
     */
    fun setConfig(configuration: Configuration) {
        // Disabling media also hides it; enabling leaves mediaVisible as it was, so hidden media
        // stays hidden until setMediaVisible(true).
        update { copy(mediaEnabled = configuration.isMediaEnabled, mediaVisible = mediaVisible && configuration.isMediaEnabled) }
    }

    /**
     * With mediaEnabled false, setMediaVisible(true) still stores false.
     */
    fun setMediaVisible(visible: Boolean) = update { copy(mediaVisible = visible && mediaEnabled) }

    /**
     * Only this toggle's active flag changes; the other toggles and fields keep their values.
     */
    fun setMentionActive(active: Boolean) = update { copy(mention = mention.copy(active = active)) }

    fun setEmojiActive(active: Boolean) = update { copy(emoji = emoji.copy(active = active)) }

    fun setActionActive(active: Boolean) = update { copy(action = action.copy(active = active)) }

    fun setDecisionActive(active: Boolean) = update { copy(decision = decision.copy(active = active)) }

    /**
     * Opening text styles closes the emoji picker, and the other way round.
     */
    fun onTextStyleIconClicked() {
        // The new value is read once, so the state and the tracker call agree; closing text styles
        // leaves emoji untouched.
        val visible = !state.textStyleVisible
        update { copy(textStyleVisible = visible, emoji = if (visible) emoji.copy(active = false) else emoji) }
        if (visible) tracker?.trackOpenedStyleMenu()
    }

    fun onEmojiIconClicked() {
        val active = !state.emoji.active
        // Activating emoji hides text styles; deactivating leaves textStyleVisible as it was.
        update { copy(emoji = emoji.copy(active = active), textStyleVisible = if (active) false else textStyleVisible) }
    }

    /**
     * Submitting collapses whatever is open.
     */
    fun onSubmitClicked() = update { copy(textStyleVisible = false, emoji = emoji.copy(active = false), insertMenuOpened = false) }

    /**
     * Closes the text styles or the emoji picker; false when neither was open.
     */
    fun onBackKey(): Boolean = when {
        // Text styles are checked first, so if both are open one press closes only text styles.
        state.textStyleVisible -> {
            textStyleVisible = false
            true
        }
        state.emoji.active -> {
            setEmojiActive(false)
            true
        }
        else -> false
    }

    /**
     * Calls [observer] with the current state and every later one while [owner] is started (or
     * always, without an owner).
     */
    fun observeState(owner: LifecycleOwner?, observer: Observer<EditorToolbarState>) {
        // Adding the same owner again appends to its list, and detach later removes all of them.
        observers.getOrPut(owner) { ArrayList() }.add(observer)
        // LiveData hands its current value to a newly active observer, so the observer first sees
        // the present state.
        if (owner != null) liveState.observe(owner, observer) else liveState.observeForever(observer)
        if (liveState.value == null) liveState.value = state
    }

    /**
     * Stops the observers added for [owner].
     */
    fun detach(owner: LifecycleOwner?) {
        // LiveData also drops an owner's observers when that owner is destroyed; forever observers
        // go only through this call.
        observers.remove(owner)?.forEach { liveState.removeObserver(it) }
    }

    /**
     * The single place state is replaced, so every change passes through the setter and is
     * published.
     */
    private fun update(change: EditorToolbarState.() -> EditorToolbarState) {
        state = state.change()
    }

    /**
     * The toolbar's state, kept across configuration changes.
     */
    data class EditorToolbarState(
        val textStyleVisible: Boolean = false,
        val mention: Toggle = Toggle(MENTION),
        val emoji: Toggle = Toggle(EMOJI),
        val action: Toggle = Toggle(ACTION),
        val decision: Toggle = Toggle(DECISION),
        val submitEnabled: Boolean = false,
        val expanded: Boolean = true,
        val mediaEnabled: Boolean = false,
        val mediaVisible: Boolean = false,
        val insertMenuOpened: Boolean = false
    ) : Parcelable {

        /**
         * Writes must follow the order createFromParcel reads: textStyleVisible as 1 or 0, the
         * four toggles, then the five remaining booleans as ints.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (textStyleVisible) 1 else 0)
            parcel.writeParcelable(mention, flags)
            parcel.writeParcelable(emoji, flags)
            parcel.writeParcelable(action, flags)
            parcel.writeParcelable(decision, flags)
            parcel.writeInt(if (submitEnabled) 1 else 0)
            parcel.writeInt(if (expanded) 1 else 0)
            parcel.writeInt(if (mediaEnabled) 1 else 0)
            parcel.writeInt(if (mediaVisible) 1 else 0)
            parcel.writeInt(if (insertMenuOpened) 1 else 0)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<EditorToolbarState> {
            private const val MENTION = "mention"
            private const val EMOJI = "emoji"
            private const val ACTION = "action"
            private const val DECISION = "decision"

            override fun createFromParcel(parcel: Parcel): EditorToolbarState {
                // Toggle's class loader lets readParcelable rebuild Toggle objects; a null read
                // falls back to a fresh toggle with the matching name.
                val loader = Toggle::class.java.classLoader
                return EditorToolbarState(
                    textStyleVisible = parcel.readInt() != 0,
                    mention = parcel.readParcelable(loader) ?: Toggle(MENTION),
                    emoji = parcel.readParcelable(loader) ?: Toggle(EMOJI),
                    action = parcel.readParcelable(loader) ?: Toggle(ACTION),
                    decision = parcel.readParcelable(loader) ?: Toggle(DECISION),
                    submitEnabled = parcel.readInt() != 0,
                    expanded = parcel.readInt() != 0,
                    mediaEnabled = parcel.readInt() != 0,
                    mediaVisible = parcel.readInt() != 0,
                    insertMenuOpened = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<EditorToolbarState?> = arrayOfNulls(size)
        }
    }
}
