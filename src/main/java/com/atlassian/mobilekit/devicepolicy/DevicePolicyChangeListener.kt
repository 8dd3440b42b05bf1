package com.atlassian.mobilekit.devicepolicy

/**
 * Interface to listen to the device policy changes. If there is a policy changed this interface
 * gets notified and in-turn you should reload the data
 */
interface DevicePolicyChangeListener {
    /**
     * Autocalled when a device policy change occurs
     */
    fun onDevicePolicyChanged()
}
