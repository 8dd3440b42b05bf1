/*
 * Integer resource identifier for the drawing activity's layout.
 */
package com.atlassian.mobilekit.mediaservices.drawing;

public final class R$layout {
    public static final int activity_drawing = 2131623966;
}
