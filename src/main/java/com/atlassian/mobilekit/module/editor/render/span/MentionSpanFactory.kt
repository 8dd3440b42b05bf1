@file:JvmName("MentionSpanFactory")

package com.atlassian.mobilekit.module.editor.render.span

import android.content.Context
import com.atlassian.mobilekit.javaextensions.Predicate
import com.atlassian.mobilekit.module.mentions.Mention
import com.atlassian.mobilekit.module.mentions.MentionClickListener
import com.atlassian.mobilekit.module.mentions.MentionsAnalyticsTracker

/**
 * Makes the span for a mention of [accountId] shown as [text] (e.g. "@Ann Lee"); [isSelf] tells
 * whether an id is the current user, whose mentions look different.
 */
fun MentionSpan(
    context: Context,
    accountId: String,
    text: String?,
    isSelf: ((String) -> Boolean)?,
    accessLevel: Mention.AccessLevel?,
    mentionUserType: String?,
    analyticsTracker: MentionsAnalyticsTracker,
    listener: MentionClickListener? = null
): MentionSpan = MentionSpan(
    context,
    accountId,
    text,
    isSelf?.let { self -> Predicate<String> { self(it) } },
    accessLevel,
    mentionUserType,
    listener,
    analyticsTracker
)
