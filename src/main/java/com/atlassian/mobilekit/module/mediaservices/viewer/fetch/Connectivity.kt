/*
 * Answers whether the active network reports internet capability, returning false at the first
 * missing piece.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.fetch

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Whether the device can reach the network.
 */
class Connectivity(private val context: Context) {

    fun isConnected(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        val network = connectivityManager.activeNetwork ?: return false
        // Only the reported INTERNET capability is read and no request is sent; null capabilities
        // count as not connected.
        return connectivityManager.getNetworkCapabilities(network)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }
}
