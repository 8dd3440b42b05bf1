/*
 * Shows or hides the soft keyboard for one view, and guesses whether the keyboard is open by
 * comparing the root view's height with the bottom of the window's visible frame. Lifecycle
 * callbacks drive it: on resume it builds a keyboard-state observer that calls
 * setKeyboardVisibility only when the requested and actual visibility differ, and on destroy it
 * removes itself as a global layout listener.
 */
package com.atlassian.mobilekit.editor.core.internal

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.atlassian.mobilekit.androidextensions.dpToPx
import com.atlassian.mobilekit.androidextensions.hideSoftKeyboard

internal class KeyBoardMonitor(private val view: View) : ViewTreeObserver.OnGlobalLayoutListener, LifecycleObserver {

    companion object {
        /**
         * Threshold in dp: a gap below the visible frame larger than this counts as an open
         * keyboard.
         */
        const val DEFAULT_KEYBOARD_HEIGHT = 198
        /**
         * Number of attempts passed to showSoftKeyboardWithRetry.
         */
        const val MAX_RETRIES = 3
    }

    private var observer: Observer<KeyboardStateVM.KeyboardState>? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    internal fun attach(lifecycleOwner: LifecycleOwner) {
        observer = Observer<KeyboardStateVM.KeyboardState> { state ->
            if (state.showKeyboard != state.keyboardVisible) {
                setKeyboardVisibility(state.showKeyboard)
            }
        }
    }

    /*
        This method is used to show and hide keyboard
     */
    fun setKeyboardVisibility(isVisible: Boolean) {
        if (isVisible) {
            view.showSoftKeyboardWithRetry(MAX_RETRIES)
        } else {
            view.hideSoftKeyboard()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    internal fun detach() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        isKeyboardVisible()
    }

    fun isKeyboardVisible(): Boolean {
        val r = Rect()
        view.getWindowVisibleDisplayFrame(r)
        val screenHeight = view.rootView.height

        // For example, a root height of 2000 px and a visible bottom of 1200 px give 800 px, which
        // counts as open if it exceeds what dpToPx gives for 198 dp.
        val keyboardHeight = screenHeight - r.bottom

        return keyboardHeight > view.context.dpToPx(DEFAULT_KEYBOARD_HEIGHT)

    }

}
