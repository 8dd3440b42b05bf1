package com.atlassian.mobilekit.module.core.utils

import android.text.SpannableString
import android.text.TextPaint
import android.text.style.URLSpan
import android.widget.TextView

/**
 * Replaces an URLSpan with a new one that maintains its behaviour while removing its underline.
 */
fun TextView.removeLinksUnderline() {
    // A copy of the text keeps its existing spans so they can be read and added to.
    val spannable = SpannableString(text)
    for (u in spannable.getSpans(0, spannable.length, URLSpan::class.java)) {
        val url = u.url
        // The new span covers the same start and end as the original and keeps its URL.
        spannable.setSpan(object : URLSpan(url) {
            override fun updateDrawState(ds: TextPaint) {
                // Keeps the default link colour and turns only the underline off.
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, spannable.getSpanStart(u), spannable.getSpanEnd(u), 0)
    }
    // Assigning the copy back is what makes the TextView show the change.
    text = spannable
}
