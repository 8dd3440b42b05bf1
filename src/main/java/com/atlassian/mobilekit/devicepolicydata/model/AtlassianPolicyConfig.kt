package com.atlassian.mobilekit.devicepolicydata.model

import androidx.annotation.Keep

/**
 * The stored device policy data: one entry per policy source, by its key.
 */
@Keep
data class AtlassianPolicyConfig(
    val mamPolicyMap: Map<String, AtlassianPolicyEntry>
)
