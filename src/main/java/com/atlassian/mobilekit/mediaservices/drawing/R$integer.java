/*
 * Integer resource identifiers for drawing settings: alpha ratios, bitmap compression ratio,
 * default alpha and opacity indicator radius; these are ids, not the values.
 */
package com.atlassian.mobilekit.mediaservices.drawing;

public final class R$integer {
    public static final int alpha_division_ratio = 2131492866;
    public static final int alpha_multiplication_ratio = 2131492867;
    public static final int bitmap_compression_ratio = 2131492869;
    public static final int default_alpha = 2131492873;
    public static final int opacity_indicator_radius = 2131492944;
}
