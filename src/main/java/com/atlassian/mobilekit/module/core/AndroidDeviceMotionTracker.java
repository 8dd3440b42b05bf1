/*
 * Detects device shakes from accelerometer readings and tells registered listeners. Each reading
 * is low-pass filtered to estimate gravity, which is subtracted to leave linear acceleration;
 * readings whose magnitude in g falls below the rule's threshold are dropped, and the rest feed
 * one direction-tracking sequence per axis. A shake from any axis notifies listeners unless the
 * flood guard is engaged. Sensor events are registered only while listeners exist, and without an
 * accelerometer the registration methods do nothing.
 */
package com.atlassian.mobilekit.module.core;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.atlassian.mobilekit.infrastructure.logging.Sawyer;
import com.atlassian.mobilekit.module.core.utils.FloodGuard;

import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

public class AndroidDeviceMotionTracker implements DeviceMotionTracker, SensorEventListener {

    private static final String LOG_TAG = AndroidDeviceMotionTracker.class.getSimpleName();

    /**
     * Thresholds: moves needed, the window in milliseconds for them, the minimum magnitude in g,
     * and the sampling period given to the sensor manager.
     */
    private enum SensorRule {

        /**
         * Needs three moves above 1.5 g within 700 ms, sampling every 90000 microseconds.
         */
        DEFAULT (3, 700, 1.5d, 90000),

        /**
         * Needs four moves above 2 g and samples at the platform's normal delay constant.
         */
        HIGH (4, 700, 2.0d);

        private final int minMoveCount;
        private final long maxShakeDuration;
        private final double magnitudeThresholdSquared;
        private final int samplingPeriodUs;
        private final String id;

        SensorRule(int minMoveCount, long maxShakeDuration, double magnitudeThreshold) {
            this(minMoveCount, maxShakeDuration, magnitudeThreshold, SensorManager.SENSOR_DELAY_NORMAL);
        }

        SensorRule(int minMoveCount, long maxShakeDuration, double magnitudeThreshold, int samplingPeriodUs) {
            this.minMoveCount = minMoveCount;
            this.maxShakeDuration = maxShakeDuration;
            // Squared once so readings are compared by squared magnitude without a square root;
            // 1.5 becomes 2.25.
            this.magnitudeThresholdSquared = magnitudeThreshold * magnitudeThreshold;
            this.samplingPeriodUs = samplingPeriodUs;
            this.id = String.format(Locale.US, "[%d , %d , %f , %d]", minMoveCount, maxShakeDuration, magnitudeThreshold, samplingPeriodUs);
        }

        @Override
        public String toString() {
            return this.id;
        }
    }

    /**
     * Copy-on-write lets listeners change while notifyListeners iterates; duplicates are ignored.
     */
    private final CopyOnWriteArraySet<OnDeviceShakeListener> listeners = new CopyOnWriteArraySet<>();
    private final SensorManager sensorManager;

    private Sensor accelerometer;
    /**
     * Filter state carries between readings; gravity starts at zero, so early readings appear
     * mostly as linear acceleration until the estimate settles.
     */
    private final float[] gravity = {0F, 0F, 0F};
    private final float[] linearAcceleration = {0F, 0F, 0F};
    private final FloodGuard floodGuard = new FloodGuard(2000L);

    private ShakeSeq seqX;
    private ShakeSeq seqY;
    private ShakeSeq seqZ;
    private SensorRule rule;

    private boolean hasSensor = false;
    private boolean registered;

    public AndroidDeviceMotionTracker(Application app) {
        this.sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // On either early return hasSensor stays false and rule and the sequences stay null, which
        // is why the registration methods check hasSensor first.
        if (this.sensorManager == null) {
            return;
        }
        this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (this.accelerometer == null) {
            return;
        }

        hasSensor = true;

        rule = getRuleForSensor(accelerometer);
        Sawyer.safe.d(LOG_TAG, "SensorRule: %s", rule);

        seqX = new ShakeSeq("X", rule);
        seqY = new ShakeSeq("Y", rule);
        seqZ = new ShakeSeq("Z", rule);

    }

    @Override
    public boolean hasRequiredSensor() {
        return hasSensor;
    }

    @Override
    public void registerDeviceShakeListener(OnDeviceShakeListener listener) {
        if (!hasSensor) {
            return;
        }

        // Adds before registering because registration is skipped while the set is empty; removal
        // likewise precedes unregistering, which waits for the last listener.
        listeners.add(listener);
        registerForSensorEvents();
    }

    @Override
    public void unregisterDeviceShakeListener(OnDeviceShakeListener listener) {
        if (!hasSensor) {
            return;
        }

        listeners.remove(listener);
        unregisterFromSensorEvents();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Filtering must come first because the magnitude check reads the linear acceleration it
        // updates.
        if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {
            applyNoiseFilters(event);
            checkAccelerationMagnitude(event);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (sensor.getType()== Sensor.TYPE_ACCELEROMETER){
            switch(accuracy) {
                case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                    Sawyer.safe.d(LOG_TAG, "SENSOR_STATUS_ACCURACY_LOW");
                    break;
                case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                    Sawyer.safe.d(LOG_TAG, "SENSOR_STATUS_ACCURACY_MEDIUM");
                    break;
                case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                    Sawyer.safe.d(LOG_TAG, "SENSOR_STATUS_ACCURACY_HIGH");
                    break;
                case SensorManager.SENSOR_STATUS_UNRELIABLE:
                    Sawyer.safe.d(LOG_TAG, "SENSOR_STATUS_UNRELIABLE");
                    break;
            }
        }
    }

    private SensorRule getRuleForSensor(Sensor sensor) {
        // Scales resolution to thousandths and truncates, so about 0.002 gives 2 while 0.0019
        // gives 1.
        int resolution = (int) (sensor.getResolution() * 1000);
        String vendor = sensor.getVendor().trim();
        int version = sensor.getVersion();

        Sawyer.unsafe.d(LOG_TAG, "Sensor Details: %s , %s , %s , %d , %f , %f , %d",
                Build.MANUFACTURER,
                Build.MODEL,
                vendor,
                version,
                sensor.getResolution(),
                sensor.getMaximumRange(),
                sensor.getMinDelay()
        );

        if (shouldUseHighThresholds(vendor, version, resolution)) {
            return SensorRule.HIGH;
        }
        return SensorRule.DEFAULT;
    }

    // Bosch sensors of version 1 with a resolution of about 0.002 get the higher thresholds.
    private boolean shouldUseHighThresholds(String vendor, int version, int resolution) {
        return "bosch".equalsIgnoreCase(vendor) && 1 == version && 2 == resolution;
    }

    private void notifyListeners() {
        // While the guard is engaged further shakes are dropped; each delivered notification
        // engages it.
        if (floodGuard.isEngaged()) {
            return;
        }
        floodGuard.engage();
        Sawyer.safe.d(LOG_TAG, "Shake Detected.");
        for (OnDeviceShakeListener listener: listeners) {
            listener.onDeviceShakeDetected();
        }
    }

    /**
     * Synchronized with unregisterFromSensorEvents so the flag and the sensor registration change
     * together; repeated or listener-less calls do nothing.
     */
    private synchronized void registerForSensorEvents() {
        if (registered || listeners.size() == 0) {
            return;
        }
        sensorManager.registerListener(this, accelerometer, rule.samplingPeriodUs);
        registered = true;
        Sawyer.safe.d(LOG_TAG, "Registered for Sensor Events.");
    }

    private synchronized void unregisterFromSensorEvents() {
        if (!registered || listeners.size() > 0) {
            return;
        }
        sensorManager.unregisterListener(this);
        registered = false;
        Sawyer.safe.d(LOG_TAG, "Unregistered from Sensor Events.");
    }

    /**
     * Each gravity component keeps 80% of its old value plus 20% of the reading; with gravity 0
     * and a steady 9.8, gravity becomes 1.96 then 3.53, and linear acceleration 7.84 then 6.27.
     */
    private void applyNoiseFilters(SensorEvent event) {
        // Low-pass filter constant.
        final float ALPHA = 0.8f;

        // Isolate the force of gravity with the low-pass filter.
        gravity[0] = ALPHA * gravity[0] + (1 - ALPHA) * event.values[0];
        gravity[1] = ALPHA * gravity[1] + (1 - ALPHA) * event.values[1];
        gravity[2] = ALPHA * gravity[2] + (1 - ALPHA) * event.values[2];

        // Remove the gravity contribution with the high-pass filter.
        linearAcceleration[0] = event.values[0] - gravity[0];
        linearAcceleration[1] = event.values[1] - gravity[1];
        linearAcceleration[2] = event.values[2] - gravity[2];
    }

    /**
     * Notifies the listeners when the acceleration is strong enough and
     * one of the axes moves back and forth.
     */
    private void checkAccelerationMagnitude(SensorEvent event) {
        // Dividing by standard gravity expresses each axis in g, matching the rule's thresholds.
        float ax = linearAcceleration[0] / SensorManager.GRAVITY_EARTH;
        float ay = linearAcceleration[1] / SensorManager.GRAVITY_EARTH;
        float az = linearAcceleration[2] / SensorManager.GRAVITY_EARTH;
        // Magnitude Squared
        if (((ax*ax) + (ay*ay) + (az*az)) < rule.magnitudeThresholdSquared) {
            // Not interested
            return;
        }

        // Short-circuits: once X reports a shake, Y and Z skip this reading.
        if ( seqX.shakeDetected(ax, event) || seqY.shakeDetected(ay, event) || seqZ.shakeDetected(az, event) ) {
            // One of the axis is moving back & forth pretty much.
            notifyListeners();
        }
    }

    /**
     * NOT THREAD SAFE
     */
    static class ShakeSeq {

        final private int POS = 1;
        final private int NEG = -1;

        private final String id;
        private final SensorRule rule;

        /**
         * count is moves accepted in the current window, nextDir the sign the next move must have
         * (0 means any), and shakeStartTime the window start, 0 meaning none.
         */
        private int count = 0;
        private int nextDir = 0;
        private long shakeStartTime = 0;

        ShakeSeq(String id, SensorRule rule) {
            this.id = id;
            this.rule = rule;
        }

        boolean shakeDetected(final float acl, final SensorEvent event) {
            final int dir = acl > 0 ? POS : NEG;
            // Uses wall-clock time rather than the event timestamp; zero acceleration counts as
            // negative.
            final long ts = System.currentTimeMillis();

            // A new window starts on the first reading or once the old one exceeds
            // maxShakeDuration, discarding its progress.
            if (0 == shakeStartTime) {
                this.shakeStartTime = ts;
            } else if ((ts - shakeStartTime) > rule.maxShakeDuration) {
                reset ();
                this.shakeStartTime = ts;
            }

            Sawyer.safe.d(LOG_TAG, "MGN: %s [ %d , %d, %f , %f ] , [ %ff , %ff , %ff ]",
                    id, count, dir, acl, rule.magnitudeThresholdSquared,
                    event.values[0], event.values[1], event.values[2]
            );

            // A wrong-direction reading returns false without resetting, so a later opposite
            // reading within the window can continue the chain.
            if (0 != nextDir && nextDir != dir) {
                // break the chain
                return false;
            } else {
                // nextDir flips only after the first and third moves, so the third must match the
                // second: under DEFAULT, +, -, - reaches count 3 and reports a shake, while +, +
                // breaks at the second.
                if (1 == count) {
                    // just tapped.
                } else if (0 == count || 2 == count) {
                    // Keeping an eye for next movement
                    // Always the next is from the opposite direction
                    nextDir = -1* dir;
                }
                count++;

                // On success all state resets so the next shake starts a fresh window.
                if (count >= rule.minMoveCount) {
                    reset ();
                    Sawyer.safe.d(LOG_TAG, "%s Shake Detected.", id);
                    return true;
                }
                return false;
            }
        }

        private void reset() {
            count = 0;
            nextDir = 0;
            shakeStartTime = 0;
        }
    }
}
