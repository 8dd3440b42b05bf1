/*
 * Keeps one picker per trigger character and shows the one for the current trigger as text
 * changes. onTextChanged records the text in the session and launches a debounced search on this
 * scope's job, cancelling any pending one. performSearch switches pickers when the trigger
 * changes, dismisses the current picker if no picker is registered for that trigger, and refreshes
 * it with the text. A null trigger is stored and looked up under the NUL key. dismissPicker
 * cancels pending searches, reports a cancel to analytics and clears the current picker.
 */
package com.atlassian.mobilekit.elements.typeahead.nextgen

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class DefaultTypeahead(
    private val context: Context,
    private var debounceDelay: Long,
    private var dispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val session: Session = Session(),
) : Typeahead, CoroutineScope {
    private var onPickerDismissListener: (() -> Unit)? = null
    private var onPickerShowListener: ((String?) -> Unit)? = null
    private val job: CompletableJob = Job()
    /**
     * This key stands in for a null trigger, so register and onTextChanged both resolve
     * triggerless providers to the same picker.
     */
    private var emptyTrigger = '\u0000'
    private val pickers = mutableMapOf<Char, TypeaheadPicker<*, *>>()
    private var currentPicker: TypeaheadPicker<*, *>? = null

    /**
     * Searches run on the dispatcher, which is main by default, as children of job. cancelChildren
     * can stop them without cancelling the scope itself.
     */
    override val coroutineContext: CoroutineContext
        get() = dispatcher + job

    override fun onTextChanged(trigger: Char?, text: String) {
        // A trailing newline selects the first suggestion instead of starting a new search.
        if (text.endsWith('\n')) {
            currentPicker?.selectFirstItemIfExists()
            return
        }

        session.onTextChanged(text)
        // Empty text searches at once. Otherwise the search waits debounceDelay ms. For example,
        // with 300, a keystroke 200 ms after the last one cancels that wait and restarts it.
        val localDebounceDelay = when {
            text.isEmpty() -> 0L
            else -> debounceDelay
        }
        // Drop any pending search so only the latest text is searched
        job.cancelChildren()
        launch {
            delay(localDebounceDelay)
            performSearch(trigger, text)
        }
    }

    internal fun performSearch(trigger: Char?, text: String) {
        // The picker is reset and rewired only when the trigger differs from the current picker's
        // trigger. The same trigger just refreshes.
        if (currentPicker == null || currentPicker?.trigger != trigger) {
            val picker = pickers[trigger ?: emptyTrigger]
            if (picker != null) {
                picker.setup()
                picker.clear()
                picker.onPickerShowListener = onPickerShowListener
                // This is wrapped in a lambda so the field is read when dismissal happens, which
                // picks up a listener set later.
                picker.onPickerDismissListener = { onPickerDismissListener?.invoke() }
                currentPicker = picker
            } else {
                currentPicker?.dismiss()
                currentPicker = null
                return
            }
        }
        currentPicker?.refresh(text)
    }

    override fun <T, VH : RecyclerView.ViewHolder> register(
        typeaheadProvider: TypeaheadProvider<T, VH>,
        viewStrategy: TypeaheadViewStrategy,
        orientation: Typeahead.Orientation,
        onItemClickListener: ((T, Int) -> Unit)?,
        maxDisplayItemCount: Int,
    ) {
        val picker = when (viewStrategy) {
            is TypeaheadViewStrategy.InlineViewStrategy -> {
                InlineTypeaheadPicker(
                    context,
                    typeaheadProvider,
                    viewStrategy,
                    orientation,
                    onItemClickListener,
                    maxDisplayItemCount,
                    session,
                )
            }

            is TypeaheadViewStrategy.PopupViewStrategy -> {
                PopupTypeaheadPicker(
                    context,
                    typeaheadProvider,
                    viewStrategy,
                    orientation,
                    onItemClickListener,
                    maxDisplayItemCount,
                    session,
                )
            }
        }
        pickers[typeaheadProvider.trigger() ?: emptyTrigger] = picker
        // A second provider with the same trigger replaces the earlier picker in the map.
        picker.prefetch()
    }

    override fun dismissPicker() {
        job.cancelChildren()
        currentPicker?.analyticsTracker?.emitCancelEvent(session)
        currentPicker?.dismiss()
        currentPicker = null
    }

    override fun setOnPickerDismissListener(listener: (() -> Unit)?) {
        onPickerDismissListener = listener
    }

    fun getOnPickerDismissListener() = onPickerDismissListener
    fun getOnPickerShowListener() = onPickerShowListener
}
