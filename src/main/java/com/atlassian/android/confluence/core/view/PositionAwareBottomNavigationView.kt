/*
 * Adds to BottomNavigationView a read-only index of the selected item. The index is found by
 * matching the selected item id against the menu items in order.
 */
package com.atlassian.android.confluence.core.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * A bottom navigation bar that also tells which tab is selected by its position in the menu, for
 * screens whose tabs are pages of a pager in menu order.
 */
class PositionAwareBottomNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.bottomNavigationStyle
) : BottomNavigationView(context, attrs, defStyleAttr) {

    /**
     * Position in the menu of the selected item; 0 (the first tab) when no item matches the
     * selected id, e.g. before the menu is inflated.
     */
    val currentTabPosition: Int
        get() {
            // Scans in menu order and returns the first match. Example: for items with ids A, B
            // and C where B is selected, the result is 1.
            for (position in 0 until menu.size()) {
                if (menu.getItem(position).itemId == selectedItemId) {
                    return position
                }
            }
            return 0
        }
}
