/*
 * Ties the shake-to-feedback setting to the device having the sensor DeviceMotionTracker requires.
 * The setter stores the effective value and registers or unregisters the shake listener to match,
 * keeping both in step.
 */
package com.atlassian.mobilekit.module.feedback

import com.atlassian.mobilekit.module.core.DeviceMotionTracker
import com.atlassian.mobilekit.module.core.OnDeviceShakeListener

internal class ShakeDetectionDelegate(
    private val deviceMotionTracker: DeviceMotionTracker,
    private val settings: FeedbackSettings,
    private val onDeviceShakeListener: OnDeviceShakeListener
) {

    fun shouldDisplayShakeToFeedbackSetting(): Boolean =
        deviceMotionTracker.hasRequiredSensor()

    /**
     * A stored true still reads as disabled on a device without the sensor.
     */
    fun isShakeForFeedbackEnabled(): Boolean =
        deviceMotionTracker.hasRequiredSensor() && settings.isShakeForFeedbackEnabled()

    fun setShakeForFeedback(enable: Boolean) {
        // For example, enable=true without the sensor stores false and unregisters the listener.
        val isEnabled = enable && deviceMotionTracker.hasRequiredSensor()
        settings.setShakeForFeedback(isEnabled)
        if (!isEnabled) {
            deviceMotionTracker.unregisterDeviceShakeListener(onDeviceShakeListener)
        } else {
            deviceMotionTracker.registerDeviceShakeListener(onDeviceShakeListener)
        }
    }
}
