package com.atlassian.android.confluence.core.ui.page.viewer.comment.input

import android.view.KeyEvent
import android.view.View

/**
 * SelectionAwareEditText calls its listeners in order on back-key release; the first one returning
 * true consumes the key and the rest are skipped.
 */
interface OnBackKeyListener {

    /**
     * Called when the user presses the hardware back key
     * This will be called BEFORE the IME closes.
     * @param view The view the key has been dispatched to.
     * @param keyCode The code for the physical key that was pressed
     * @param event The KeyEvent object containing full information about
     * the event.
     * @return True if the listener has consumed the event, false otherwise.
     */
    fun onBackKey(view: View, keyCode: Int, event: KeyEvent): Boolean
}
