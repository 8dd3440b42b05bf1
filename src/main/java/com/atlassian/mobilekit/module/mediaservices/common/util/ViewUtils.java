package com.atlassian.mobilekit.module.mediaservices.common.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.cardview.widget.CardView;

public class ViewUtils {
    /**
     * Change the visibility of a view if it is not already that visibility
     *
     * @param view       The view to check for visibility on
     * @param visibility The desired visibility
     * @return true if the visibility was changed, false otherwise
     */
    public static boolean changeVisibility(View view, int visibility) {
        // Returns false for a null view or when the visibility already matches.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
            return true;
        }
        return false;
    }

    /**
     * Helper function for [changeVisibility] that executes [functionToExecute] if the visibility was changed
     *
     * @param view              The view to check for visibility on
     * @param visibility        The visibility to change it to
     * @param functionToExecute The function to execute if the visibility is changed
     */
    public static void changeVisibility(View view, int visibility, Runnable functionToExecute) {
        // functionToExecute is run without a null check whenever the visibility changes. Pass
        // Function.noOp instead of null.
        if (changeVisibility(view, visibility)) {
            functionToExecute.run();
        }
    }

    /**
     * Same as just setting a card view's radius except it allows [cardView] to be null
     *
     * @param cardView       The CardView to set the radius for
     * @param dimensionResId The radius amount
     */
    public static void setCardViewRadius(CardView cardView, int dimensionResId) {
        if (cardView == null) {
            return;
        }
        // getDimension converts the resource to pixels as a float.
        setCardViewRadius(cardView, cardView.getContext().getResources().getDimension(dimensionResId));
    }

    /**
     * Same as just setting a card view's radius except it allows [cardView] to be null
     *
     * @param cardView The CardView to set the radius on
     * @param radius   The radius amount
     */
    public static void setCardViewRadius(CardView cardView, float radius) {
        if (cardView == null) {
            return;
        }
        // Negative values are ignored and the current radius is kept.
        if (radius < 0) {
            return;
        }
        cardView.setRadius(radius);
    }

    /**
     * Same as just setting a card view's elevation except it allows [cardView] to be null
     *
     * @param cardView       The CardView to set the elevation value with
     * @param dimensionResId The elevation value
     */
    public static void setCardViewElevation(CardView cardView, int dimensionResId) {
        if (cardView == null) {
            return;
        }
        setCardViewElevation(cardView, cardView.getContext().getResources().getDimension(dimensionResId));
    }

    /**
     * Set the elevation and max elevation of a card view, using compat padding only for a non-zero elevation
     */
    public static void setCardViewElevation(CardView cardView, float elevation) {
        if (cardView == null) {
            return;
        }
        // Negative values are ignored and the card is left unchanged.
        if (elevation < 0) {
            return;
        }
        // Without elevation no compat padding is needed.
        if (elevation == 0) {
            cardView.setUseCompatPadding(false);
        } else {
            cardView.setUseCompatPadding(true);
        }
        cardView.setCardElevation(elevation);
        // Keep the max elevation from going over the given elevation.
        cardView.setMaxCardElevation(elevation);

    }

    public static int getTextViewLineCount(TextView textView){
        if(textView == null){
            return 0;
        }
        // Reports 0 until the text has been laid out.
        return textView.getLineCount();
    }

    /**
     * Gets the expected height of a textView line. This height will match full row height in the
     * textView.
     *
     * @param textView   the TextView to calculate the lineHeight.
     * @return the expected textView line height.
     */
    public static int getTextViewLineHeight(TextView textView){
        if(textView == null){
            return 0;
        }
        return textView.getLineHeight();
    }

    public static int getViewHeight(View view) {
        if(view == null){
            return 0;
        }
        // Reports 0 until the view has been laid out.
        return view.getHeight();
    }

    /**
     * Set max lines of a text view as null proof
     */
    public static void setTextViewMaxLines(TextView textView, int maxLines){
        if(textView == null){
            return;
        }
        textView.setMaxLines(maxLines);
    }

    /**
     * Set text of a text view with Resource as null proof
     */
    public static void setTextViewText(TextView textView, @StringRes int stringResId){
        if (textView == null) {
            return;
        }
        // An int argument resolves to this overload, so an int is treated as a string resource id,
        // not as text.
        textView.setText(stringResId);
    }

    /**
     * Set text of a text view with a string as null proof
     */
    public static void setTextViewText(TextView textView, String text){
        if (textView == null) {
            return;
        }
        textView.setText(text);
    }

    /**
     * Set color of a TextView based on a resource
     */
    public static void setTextViewColor(TextView textView, @ColorRes int color){
        if (textView == null) {
            return;
        }
        // The color id is resolved through the view's own context.
        textView.setTextColor(textView.getContext().getColor(color));
    }

    /**
     * Set image of a imageView based on a resource
     */
    public static void setImageViewDrawable(ImageView imageView, @DrawableRes int drawableId){
        if (imageView == null) {
            return;
        }
        imageView.setImageResource(drawableId);
    }
}
