/*
 * Immutable table styling: background and text colours for header and body cells, a border colour,
 * and bold flags for header and body, all read through getters. Builder starts from fixed
 * defaults, and build copies them into a new instance.
 */
package com.atlassian.mobilekit.module.atlaskit.staging;

public class TableConfig {
    private final int headerBgColor;
    private final int bodyBgColor;
    private final int headerTextColor;
    private final int bodyTextColor;
    private final int borderColor;
    private final boolean headerBold;
    private final boolean bodyBold;


    /**
     * All five colours are plain ints in the ARGB form the Builder defaults use, so swapping two
     * of them still compiles; callers must keep this parameter order.
     */
    public TableConfig(int headerBgColor, int bodyBgColor, int headerTextColor, int bodyTextColor, int borderColor,
                       boolean headerBold, boolean bodyBold) {
        this.headerBgColor = headerBgColor;
        this.bodyBgColor = bodyBgColor;
        this.headerTextColor = headerTextColor;
        this.bodyTextColor = bodyTextColor;
        this.borderColor = borderColor;
        this.headerBold = headerBold;
        this.bodyBold = bodyBold;
    }

    public int getHeaderBgColor() {
        return headerBgColor;
    }

    public int getBodyBgColor() {
        return bodyBgColor;
    }

    public int getHeaderTextColor() {
        return headerTextColor;
    }

    public int getBodyTextColor() {
        return bodyTextColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public boolean isHeaderBold() {
        return headerBold;
    }

    public boolean isBodyBold() {
        return bodyBold;
    }

    public static class Builder {
        /**
         * Defaults are opaque colours (grey header background, white body, black text and border),
         * with a bold header and a regular body.
         */
        private int headerBgColor = 0xfff0f0f0;
        private int bodyBgColor = 0xffffffff;
        private int headerTextColor = 0xff000000;
        private int bodyTextColor = 0xff000000;
        private int borderColor = 0xff000000;
        private boolean headerBold = true;
        private boolean bodyBold = false;

        public TableConfig build() {
            return new TableConfig(headerBgColor, bodyBgColor, headerTextColor, bodyTextColor, borderColor, headerBold, bodyBold);
        }
    }
}
