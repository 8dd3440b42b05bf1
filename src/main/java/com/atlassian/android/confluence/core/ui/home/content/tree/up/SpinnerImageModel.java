/*
 * Holds one spinner entry, a drawable resource id and its text, fixed at construction, with value
 * equality so entries with the same id and text compare and hash alike.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.up;

/**
 * A simple POJO for building the data set for the Adapter.
 */
public class SpinnerImageModel {
    private final int drawableRes;
    private final String text;

    public SpinnerImageModel(int drawableRes, String text) {
        this.drawableRes = drawableRes;
        this.text = text;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return "SpinnerImageModel{" +
                "drawableRes=" + drawableRes +
                ", text='" + text + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SpinnerImageModel that = (SpinnerImageModel) o;

        if (drawableRes != that.drawableRes) return false;
        // Text may be null; two null texts count as equal, matching the 0 hash used for a null
        // text below.
        return text != null ? text.equals(that.text) : that.text == null;
    }

    @Override
    public int hashCode() {
        int result = drawableRes;
        // Example: drawableRes 5 with a null text gives 31 * 5 + 0 = 155.
        result = 31 * result + (text != null ? text.hashCode() : 0);
        return result;
    }
}
