/*
 * Integer view identifier constants for the drawing screen's widgets, used from code to look up
 * views by id.
 */
package com.atlassian.mobilekit.mediaservices.drawing;

public final class R$id {
    public static final int action_bar = 2131427403;
    public static final int action_bar_divider = 2131427406;
    /**
     * One button per brush size, paired by number with the brush_size dimension ids.
     */
    public static final int brush_size_1_button = 2131427535;
    public static final int brush_size_2_button = 2131427536;
    public static final int brush_size_3_button = 2131427537;
    public static final int brush_size_4_button = 2131427538;
    public static final int brush_size_5_button = 2131427539;
    public static final int brush_sizes = 2131427540;
    public static final int clear_page_button = 2131427569;
    /**
     * Close controls for the color, eraser and image settings panels.
     */
    public static final int close_color_settings = 2131427575;
    public static final int close_eraser_settings = 2131427576;
    public static final int close_image_settings = 2131427577;
    public static final int color_button = 2131427581;
    public static final int color_settings = 2131427582;
    /**
     * The drawing surface view.
     */
    public static final int draw_view = 2131427646;
    public static final int eraser_button = 2131427680;
    public static final int eraser_settings = 2131427681;
    public static final int image_close_drawing = 2131427819;
    /**
     * Ids for the opacity bar, indicator, options container and percentage views.
     */
    public static final int opacity_bar = 2131428004;
    public static final int opacity_indicator = 2131428005;
    public static final int opacity_options_container = 2131428006;
    public static final int opacity_percentage = 2131428007;
    /**
     * pen_button and pen_settings pair a tool button with its settings panel, as do the eraser and
     * color ids.
     */
    public static final int pen_button = 2131428027;
    public static final int pen_settings = 2131428028;
    public static final int pixel_eraser_button = 2131428033;
    public static final int redo = 2131428092;
    public static final int save_drawing = 2131428119;
    /**
     * Id for the RecyclerView that holds the text color choices.
     */
    public static final int textColorPickerRecyclerView = 2131428264;
    public static final int toolSectionDivider = 2131428300;
    public static final int toolbar_container = 2131428304;
    public static final int toolbar_divider = 2131428305;
    public static final int undo = 2131428324;
}
