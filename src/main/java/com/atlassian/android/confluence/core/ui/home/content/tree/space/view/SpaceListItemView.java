/*
 * A list row that shows one space's name and rounded logo. The three-argument constructor, which
 * the other two chain into, builds the whole row: it reads two dimensions, inflates the generated
 * binding into this view, and sets full width, a minimum height, the theme's selectable background
 * and clickability. bind then fills the name and icon from a TreeSpace. It can be called again on
 * the same row, because each call overwrites both views.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.space.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.atlassian.android.common.app.utils.SystemUtils;
import com.atlassian.android.confluence.core.databinding.ViewSpacesListItemBinding;
import com.atlassian.android.confluence.core.model.model.tree.TreeSpace;
import com.atlassian.android.confluence.core.view.ProfileImageView;
import com.atlassian.confluence.server.R;

public class SpaceListItemView extends RelativeLayout {

    private final ProfileImageView iconIv;

    private final TextView spaceNameTv;

    /**
     * Corner radius in pixels, read once in the constructor so that each bind reuses it.
     */
    private final int imageCornerRadius;

    public SpaceListItemView(Context context) {
        this(context, null);
    }

    public SpaceListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpaceListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final int minItemHeight = context.getResources().getDimensionPixelSize(R.dimen.spaces_list_item_height);
        imageCornerRadius = context.getResources().getDimensionPixelSize(R.dimen.spaces_list_icon_corner_radius);
        // Passing this as the parent puts the layout's views inside this RelativeLayout, and the
        // two fields below keep direct references to them.
        ViewSpacesListItemBinding viewSpacesListItemBinding = ViewSpacesListItemBinding.inflate(LayoutInflater.from(context), this);
        iconIv = viewSpacesListItemBinding.iconIv;
        spaceNameTv = viewSpacesListItemBinding.spaceNameTv;
        // The height wraps its content, but setMinimumHeight below keeps each row at least as tall
        // as the list item height dimension.
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setMinimumHeight(minItemHeight);
        // Resolves the theme's selectableItemBackground attribute to a drawable, so a touch shows
        // the theme's pressed feedback.
        setBackgroundResource(SystemUtils.getAttribute(getContext(),
                com.atlassian.server.auth.R.attr.selectableItemBackground));
        setClickable(true);
    }

    /**
     * Hands the logo path, a placeholder drawable and the cached radius to the image view's
     * rounded loader.
     */
    public void bind(TreeSpace space) {
        spaceNameTv.setText(space.getName());
        iconIv.loadRoundedFromPath(space.getLogoPath(), R.drawable.ic_space_placeholder, imageCornerRadius);
    }
}
