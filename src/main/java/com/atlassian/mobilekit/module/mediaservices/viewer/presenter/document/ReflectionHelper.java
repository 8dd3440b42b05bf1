/*
 * Uses reflection to fetch the scale listener held by a ZoomEngine's private ScaleGestureDetector,
 * and returns null on any failure.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.presenter.document;

import android.view.ScaleGestureDetector;

import com.otaliastudios.zoom.ZoomEngine;

import java.lang.reflect.Field;

class ReflectionHelper {

    static ScaleGestureDetector.OnScaleGestureListener getScaleDetectorListenerUsingReflection(ZoomEngine zoomEngine) {
        try {
            // getDeclaredField looks only at the runtime class itself, so if the engine is a
            // subclass that does not declare the field, the lookup throws and the method returns
            // null.
            Field scaleDetectorField = zoomEngine.getClass().getDeclaredField("mScaleDetector");
            scaleDetectorField.setAccessible(true);

            ScaleGestureDetector gestureDetector = (ScaleGestureDetector) scaleDetectorField.get(zoomEngine);

            Class<?> scaleGestureDetectorClass = gestureDetector.getClass();
            Field listenerField = scaleGestureDetectorClass.getDeclaredField("mListener");
            listenerField.setAccessible(true);
            return (ScaleGestureDetector.OnScaleGestureListener) listenerField.get(gestureDetector);
        } catch (Exception e) {
            return null;
        }
    }
}
