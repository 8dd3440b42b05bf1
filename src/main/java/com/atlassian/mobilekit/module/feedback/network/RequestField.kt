package com.atlassian.mobilekit.module.feedback.network

import androidx.annotation.Keep

/**
 * One field of a feedback request: the field's id and its value (text, an option, or a list of
 * options or attachment ids), sent as {"id": "...", "value": ...}.
 */
@Keep
data class RequestField(val id: String, val value: Any)
