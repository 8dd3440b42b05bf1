/*
 * Shows a snackbar for each error, optionally with an action button configured beforehand.
 */
package com.atlassian.android.processor.resolvers

import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

/**
 * Shows a snackbar with a fixed message on [view] for any error it gets, and reports it handled.
 * An action button can be added with [setAction]. Open so callers can do extra work before the
 * snackbar appears.
 *
 * @param duration a Snackbar length such as [Snackbar.LENGTH_LONG]
 */
open class SnackBarResolver(
    private val view: View,
    @StringRes private val messageRes: Int,
    private val duration: Int
) : Resolver {

    /**
     * Stays zero until setAction is called. It is read only when actionListener is set, so the
     * zero never reaches Snackbar.
     */
    @StringRes
    private var actionRes: Int = 0
    private var actionListener: View.OnClickListener? = null

    /**
     * Adds a button labelled [actionRes] to every snackbar shown from now on; tapping it calls
     * [listener].
     */
    fun setAction(@StringRes actionRes: Int, listener: View.OnClickListener) {
        this.actionRes = actionRes
        this.actionListener = listener
    }

    override fun resolve(e: Throwable): Boolean {
        val snackbar = Snackbar.make(view, messageRes, duration)
        // A new Snackbar is built for each error. An action set after one snackbar was shown
        // therefore appears only on later ones, and each of those carries the same label and
        // listener.
        actionListener?.let { snackbar.setAction(actionRes, it) }
        snackbar.show()
        return true
    }
}
