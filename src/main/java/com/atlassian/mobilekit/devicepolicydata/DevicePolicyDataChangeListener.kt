/*
 * Receives the key of each changed policy entry from DevicePolicyData.
 */
package com.atlassian.mobilekit.devicepolicydata

interface DevicePolicyDataChangeListener {
    fun onDataChanged(key: String)
}
