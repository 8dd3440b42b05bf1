/*
 * Contract for shake detection: check sensor support, then add or remove shake listeners.
 */
package com.atlassian.mobilekit.module.core;

public interface DeviceMotionTracker {
    boolean hasRequiredSensor();
    void registerDeviceShakeListener(OnDeviceShakeListener listener);
    void unregisterDeviceShakeListener(OnDeviceShakeListener listener);
}
