/*
 * Builds one row of the page tree list from an inflated layout that holds an icon, a title and a
 * chevron, and fills it from a TreePage. The row is full width, at least a fixed item height tall,
 * clickable and drawn with the theme's selectable background. bindPage styles an ordinary child
 * row, while bindRootHeader styles the header row for the tree's base page.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.page;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.atlassian.android.common.app.utils.SystemUtils;
import com.atlassian.android.confluence.core.databinding.ViewPageListItemBinding;
import com.atlassian.android.confluence.core.model.model.tree.TreePage;
import com.atlassian.confluence.server.R;

/**
 * Renders information from a Page entity into an item of a PageListView.
 */
public class PageListItemView extends RelativeLayout {

    private final ImageView iconIv;

    private final TextView titleTv;

    private final ImageView chevronIv;

    @SuppressWarnings("unused")
    public PageListItemView(Context context) {
        this(context, null);
    }

    @SuppressWarnings("unused")
    public PageListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("WeakerAccess")
    public PageListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as the parent attaches the layout's children to this RelativeLayout,
        // so the row itself is the container.
        ViewPageListItemBinding binding = ViewPageListItemBinding.inflate(LayoutInflater.from(context), this);
        iconIv = binding.iconIv;
        titleTv = binding.titleTv;
        chevronIv = binding.chevronIc;

        Resources resources = context.getResources();
        int itemHeight = resources.getDimensionPixelSize(R.dimen.tree_pages_list_item_height);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        // The height is wrap-content, so the dimension acts only as a minimum and taller content
        // can still grow the row.
        setMinimumHeight(itemHeight);
        setBackgroundResource(SystemUtils.getAttribute(getContext(),
                com.atlassian.server.auth.R.attr.selectableItemBackground));
        setClickable(true);

    }

    /**
     * Binds the view with a real Page entity.
     *
     * @param page Page instance.
     */
    public void bindPage(TreePage page) {
        // Title, icon and chevron visibility are all set on every bind, so a reused row never
        // keeps the previous page's state.
        titleTv.setText(page.getTitle());

        int iconRes = page.hasChildren()
                ? R.drawable.ic_multiple_pages_blue
                : R.drawable.ic_single_page_blue;

        iconIv.setImageResource(iconRes);
        // GONE rather than INVISIBLE, so a leaf row reserves no space for the chevron.
        chevronIv.setVisibility(page.hasChildren() ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds the view with a real Page entity for the header, which is either a home page or the parent page.
     *
     * @param page Page instance
     */
    public void bindRootHeader(TreePage page) {
        titleTv.setText(page.getTitle());

        int iconRes = page.isSpaceHomepage()
                ? R.drawable.ic_tree_homepage_blue
                : R.drawable.ic_tree_parent_page_blue;

        iconIv.setImageResource(iconRes);
        chevronIv.setVisibility(View.GONE);
    }
}
