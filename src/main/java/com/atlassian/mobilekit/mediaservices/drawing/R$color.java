/*
 * Integer resource identifier constant for the drawing module's default brush color.
 */
package com.atlassian.mobilekit.mediaservices.drawing;

public final class R$color {
    public static final int defaultBrushColor = 2131099879;
}
