/*
 * Turns a plain string into styled text for a suggestion row by bolding each query word wherever
 * it begins a word. Matching runs on a lowercased copy, and the indexes found there are used
 * directly as span offsets.
 */
package com.atlassian.mobilekit.module.mentions

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import java.util.Locale

/**
 * The text with the words that start with the query in bold, ignoring case: "Ann Lee" for the
 * query "le" bolds "Le". Each word of a multi-word query is matched on its own.
 */
internal fun String.highlight(query: String?): SpannableStringBuilder {
    val builder = SpannableStringBuilder(this)
    val lower = lowercase(Locale.getDefault())
    query.orEmpty().split(' ').filter { it.isNotBlank() }.forEach { part ->
        val needle = part.lowercase(Locale.getDefault())
        var from = 0
        while (true) {
            val at = lower.indexOf(needle, from)
            if (at < 0) break
            // This is the word-start test. In "ann lee" the part "n" is found at 1 and at 2, but
            // both follow letters, so neither is bolded.
            if (at == 0 || !lower[at - 1].isLetterOrDigit()) {
                builder.setSpan(StyleSpan(Typeface.BOLD), at, at + needle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            from = at + needle.length
        }
    }
    return builder
}
