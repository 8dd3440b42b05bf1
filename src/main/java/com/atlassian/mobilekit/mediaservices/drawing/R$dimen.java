/*
 * Integer resource identifiers for the five brush-size dimension values used by the drawing
 * module's brush options.
 */
package com.atlassian.mobilekit.mediaservices.drawing;

public final class R$dimen {
    public static final int brush_size_1 = 2131165314;
    public static final int brush_size_2 = 2131165315;
    public static final int brush_size_3 = 2131165316;
    public static final int brush_size_4 = 2131165317;
    public static final int brush_size_5 = 2131165318;
}
