/*
 * Called by AtlassianPolicyDataStore when storage health flips between good and bad.
 */
package com.atlassian.mobilekit.devicepolicydata

interface StorageStatusListener {
    fun onStorageStatusChanged()
}
