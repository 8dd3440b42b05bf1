package com.atlassian.mobilekit.module.mentions.rest

import androidx.annotation.Keep
import com.atlassian.mobilekit.module.mentions.Mention

/**
 * The people a mention query found, best match first.
 */
@Keep
data class MentionsResponse(val mentions: List<Mention>)
