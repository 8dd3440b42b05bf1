package com.atlassian.mobilekit.devicepolicydata

import android.content.Context

interface DevicePolicyDataApi {
    /**
     * Null until initialised, which DevicePolicy logs as an error.
     */
    val context: Context?

    val clipboardRestriction: Map<String, Int?>
    /**
     * One flag per stored policy entry that has a policy.
     */
    val dataExportRestriction: Map<String, Boolean>

    /**
     * Registers a listener that gets notified when the policy data changes
     */
    fun addPolicyDataChangeListener(dataChangeListener: DevicePolicyDataChangeListener)

    /**
     * Registers a listener for policy feature flag changes
     */
    fun addPolicyFeatureFlagChangeListener(featureFlagChangeListener: DevicePolicyFeatureFlagChangeListener)

    /**
     * Determine if MAM is enabled
     */
    fun isMAMEnabled() : Boolean
}
