/*
 * Maps a directory Presence to display resources: isValid() treats every value except UNKNOWN as
 * valid, icon() picks a drawable id and label() resolves a string through the given Context. Both
 * mappers send any constant not listed, UNKNOWN included, to the invalid or unknown resource, so
 * adding a Presence value needs a branch in each.
 */
package com.atlassian.mobilekit.module.profiles.model

import android.content.Context
import com.atlassian.mobilekit.module.directory.model.Presence
import com.atlassian.mobilekit.module.profiles.R

internal fun Presence.isValid(): Boolean = this != Presence.UNKNOWN

internal fun Presence.icon(): Int =
    when (this) {
        Presence.AVAILABLE -> R.drawable.ic_presence_online
        Presence.BUSY -> R.drawable.ic_presence_busy
        Presence.FOCUS -> R.drawable.ic_presence_focus
        Presence.UNAVAILABLE -> R.drawable.ic_presence_offline
        else -> R.drawable.ic_presence_invalid
    }

internal fun Presence.label(context: Context): String =
    when (this) {
        Presence.AVAILABLE -> context.getString(R.string.profile_card_presence_available)
        Presence.FOCUS -> context.getString(R.string.profile_card_presence_focus)
        Presence.BUSY -> context.getString(R.string.profile_card_presence_busy)
        // UNAVAILABLE uses the away string here but the offline drawable in icon().
        Presence.UNAVAILABLE -> context.getString(R.string.profile_card_presence_away)
        else -> context.getString(R.string.profile_card_presence_unknown)
    }
