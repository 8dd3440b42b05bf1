/*
 * Checks connectivity through ConnectivityManager's active NetworkInfo, using a context that the
 * object holds for its whole life.
 */
package com.atlassian.mobilekit.module.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Answers questions about the device's current state, such as whether it is online.
 */
public class DeviceInfo {

    private final Context context;

    /**
     * Keeps the application context, so holding a DeviceInfo never leaks an activity.
     */
    public DeviceInfo(Context context) {
        // Falls back to the given context only when getApplicationContext returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * True when there is an active network that is connected. No connectivity service counts as
     * offline.
     */
    @SuppressWarnings("deprecation")
    public boolean hasConnectivity() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        // getActiveNetworkInfo is deprecated, hence the suppression. A null result means there is
        // no default network, and isConnected is false while a network is still connecting.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
