/*
 * Adapts a list of SpinnerImageModel entries for a spinner. The closed spinner shows only the
 * selected entry's text, using the toolbar item layout. Each drop-down row shows the text with the
 * entry's drawable at its start. Both view methods reuse a recycled TextView when one is passed in
 * and otherwise inflate their own layout, so the root of each layout must be a TextView for the
 * casts to hold.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.up;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.atlassian.confluence.server.R;

/**
 * An extension of the existing ArrayAdapter to render our customized TextView.
 */
public class SpinnerImageAdapter extends ArrayAdapter<SpinnerImageModel> {

    public SpinnerImageAdapter(Context context) {
        // The layout given to the superclass is the adapter's default resource, but both view
        // methods below are overridden and inflate their layouts themselves.
        super(context, R.layout.view_tree_spinner_toolbar_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView != null) {
            tv = (TextView) convertView;
        } else {
            tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_tree_spinner_list_item, parent, false);
        }
        Drawable imageResource = AppCompatResources.getDrawable(getContext(), getItem(position).getDrawableRes());
        // Only the left compound drawable is replaced; the top, right and bottom drawables already
        // on a recycled row are read back and kept.
        Drawable[] drawables = tv.getCompoundDrawables();
        tv.setCompoundDrawablesWithIntrinsicBounds(imageResource, drawables[1], drawables[2], drawables[3]);
        // Padding between the drawable and the text comes from a dimension in the auth module's
        // resources.
        tv.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelSize(com.atlassian.server.auth.R.dimen.key_line));
        tv.setText(getItem(position).getText());
        return tv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        if (convertView != null) {
            tv = (TextView) convertView;
        } else {
            tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_tree_spinner_toolbar_item, parent, false);
        }
        tv.setText(getItem(position).getText());
        return tv;
    }
}
