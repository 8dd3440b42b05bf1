@file:JvmName("FeedbackViewModelKt")

package com.atlassian.mobilekit.module.feedback

import android.util.Patterns

/**
* Checks the given text against [Patterns.EMAIL_ADDRESS].
*
* @return true if the given charSequence is non-empty and a valid email address
*/
internal fun isValidEmail(email: CharSequence?): Boolean {
    // Null or empty input returns false before the matcher runs.
    return if (email.isNullOrEmpty()) {
        false
    } else {
        Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}
