/*
 * Declares the single callback a host supplies to react to mention taps; only the id and the view
 * are non-null.
 */
package com.atlassian.mobilekit.module.mentions

import android.view.View

/**
 * Told when a rendered mention is tapped: the mentioned account id, the mention text, the user's
 * access level and the tapped view.
 */
interface MentionClickListener {
    fun onMentionClick(id: String, mention: String?, accessLevel: Mention.AccessLevel?, v: View)
}
