/*
 * Pairs a possibly null policy response with its environment and its last-update timestamp.
 */
package com.atlassian.mobilekit.devicepolicydata.model

import androidx.annotation.Keep

import com.atlassian.mobilekit.devicepolicydata.response.AtlassianPolicyResponse

@Keep
data class AtlassianPolicyEntry(
    val policy: AtlassianPolicyResponse?,
    val env: DevicePolicyEnvironment,
    val lastUpdatedPolicyTimestamp: Long,
)
