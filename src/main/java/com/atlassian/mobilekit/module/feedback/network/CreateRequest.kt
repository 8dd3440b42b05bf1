package com.atlassian.mobilekit.module.feedback.network

import androidx.annotation.Keep

/**
 * Body of the create-request call: {"fields": [{"id": "...", "value": ...}, ...]}.
 */
@Keep
data class CreateRequest(val fields: List<RequestField>)
