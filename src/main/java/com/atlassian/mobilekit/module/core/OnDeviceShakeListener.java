/*
 * Callback invoked when a device shake is detected.
 */
package com.atlassian.mobilekit.module.core;

public interface OnDeviceShakeListener {
    public void onDeviceShakeDetected();
}
