package com.atlassian.mobilekit.editor.mini

import android.view.KeyEvent
import android.view.View

/** Function invoked when a hardware back key is pressed on a device  */
fun interface OnBackKeyListener {
    /** Intercept the back key event that has started THIS instant  */
    fun onBackKey(view: View, keyCode: Int, event: KeyEvent): Boolean
}
