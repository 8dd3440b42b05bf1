/*
 * An EditText that turns every caret or selection move, together with the text just typed, into
 * events for one subscriber, and passes back-key releases to registered listeners. Platform
 * selection callbacks and both setSelection overloads go through onSelectionHasChanged, which
 * emits an event and then clears the text recorded by onTextChanged. Subscribing to
 * getTextInputStream unsubscribes any earlier subscriber, stores the new one and emits the current
 * selection at once. Unsubscribing clears the stored reference. Back listeners are kept only until
 * the view is detached.
 */
package com.atlassian.mobilekit.editor.mini

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.R
import com.atlassian.mobilekit.elements.typeahead.TypeaheadListener
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureEditText
import com.atlassian.mobilekit.module.editor.SelectionChangedEvent
import java.util.concurrent.CopyOnWriteArrayList
import rx.Observable
import rx.Subscriber
import rx.android.MainThreadSubscription

open class SelectionAwareEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle
) : SecureEditText(context, attrs, defStyleAttr), TypeaheadListener {

    private val listeners = CopyOnWriteArrayList<OnBackKeyListener>()
    private var textInputSubscriber: Subscriber<in SelectionChangedEvent>? = null
    /**
     * Text inserted by the latest onTextChanged call; it rides on the next selection event and is
     * then reset to empty, so each insertion is reported once.
     */
    private var replacedText: CharSequence = ""

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        onSelectionHasChanged(selStart, selEnd)
    }

    override fun setSelection(index: Int) {
        super.setSelection(index)
        onSelectionHasChanged(selectionStart, index)
    }

    override fun setSelection(startIndex: Int, endIndex: Int) {
        var start = startIndex
        var end = endIndex
        // A reversed range is logged and swapped, so setSelection(7, 3) selects and reports start
        // 3, end 7.
        if (start > end) {
            Sawyer.safe.wtf(LOG_TAG, IllegalArgumentException(), "Selection start %s was larger than selection end %s", start, end)
            val temp = end
            end = start
            start = temp
        }

        super.setSelection(start, end)
        onSelectionHasChanged(start, end)
    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // Keeps only the newly inserted part: typing "b" after "a" gives start 1 and lengthAfter
        // 1, so "b"; a pure deletion has lengthAfter 0 and records an empty string.
        replacedText = text.subSequence(start, start + lengthAfter)
    }

    override fun getTextInputStream(): Observable<SelectionChangedEvent> {
        return Observable.unsafeCreate<SelectionChangedEvent>(SelectionOnSubscribe())
    }

    override fun getEditorView(): SecureEditText {
        return this
    }

    protected open fun onSelectionHasChanged(start: Int, end: Int) {
        emitSelectionChangedEvent(start, end, replacedText)
        replacedText = ""
    }

    private fun emitSelectionChangedEvent(start: Int, end: Int, replacedText: CharSequence) {
        // Only the current, still-subscribed subscriber gets events; with none, the event is
        // dropped.
        textInputSubscriber?.takeIf { !it.isUnsubscribed}?.let {
            it.onNext(SelectionChangedEvent(text!!, getStartIfFocus(start), getEndIfFocus(end), replacedText))
        }
    }

    private fun getStartIfFocus(start: Int): Int {
        // Without focus both ends report the text length, a caret at the end: with 5 characters
        // the event carries start 5, end 5.
        return if (!hasFocus()) {
            length()
        } else start
    }

    private fun getEndIfFocus(end: Int): Int {
        return if (!hasFocus()) {
            length()
        } else end
    }

    /**
     * Add a back button listener. All listeners are released when the view is detached
     * from the window.
     */
    fun addOnKeyListener(listener: OnBackKeyListener) {
        listeners.add(listener)
    }


    override fun onDetachedFromWindow() {
        // Release all listeners when view is detached from window (no screen), until the view
        // is attached again.
        listeners.clear()
        super.onDetachedFromWindow()
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Only the release of BACK is dispatched; the press and every other key return false so
        // normal handling goes on.
        if (isBackPressedEvent(keyCode, event)) {
            // Stops at the first listener that consumes the back key release
            return listeners.any { dispatchBackKeyEvent(keyCode, event, it) }
        }
        return false
    }

    private fun isBackPressedEvent(keyCode: Int, event: KeyEvent): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
    }

    private fun dispatchBackKeyEvent(keyCode: Int, event: KeyEvent, it: OnBackKeyListener?): Boolean {
        return it?.onBackKey(this@SelectionAwareEditText, keyCode, event) ?: false
    }

    private inner class SelectionOnSubscribe : Observable.OnSubscribe<SelectionChangedEvent> {
        override fun call(subscriber: Subscriber<in SelectionChangedEvent>) {
            // Unsubscribe the previous edittextchange subscriber
            textInputSubscriber?.takeIf { !it.isUnsubscribed}?.let {
                it.unsubscribe()
            }

            // Ties the field's lifetime to this subscription: unsubscribing clears the reference
            // and emission stops.
            subscriber.add(SubscriptionRefCleaner())
            textInputSubscriber = subscriber

            // Manually doing action on Subscribe to set initial text if there was text
            emitSelectionChangedEvent(selectionStart, selectionEnd, "")
        }
    }

    private inner class SubscriptionRefCleaner : MainThreadSubscription() {
        override fun onUnsubscribe() {
            textInputSubscriber = null
        }
    }

    private companion object {
        private const val LOG_TAG = "SelectionAwareEditText"
    }
}
