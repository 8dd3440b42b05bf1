/*
 * Shows a toast for each error it receives.
 */
package com.atlassian.android.processor.resolvers

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Shows a toast with a fixed message for any error it gets, and reports it handled.
 *
 * @param duration [Toast.LENGTH_SHORT] or [Toast.LENGTH_LONG]
 */
class ToastResolver(
    private val context: Context,
    @StringRes private val messageRes: Int,
    private val duration: Int
) : Resolver {

    override fun resolve(e: Throwable): Boolean {
        // The message is fixed at construction, so every error gets the same text. Returning true
        // stops the processor from trying its default resolver.
        Toast.makeText(context, messageRes, duration).show()
        return true
    }
}
