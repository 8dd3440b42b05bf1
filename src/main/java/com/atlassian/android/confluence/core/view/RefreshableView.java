/*
 * A contract for views that reload their displayed content when refresh is called.
 */
package com.atlassian.android.confluence.core.view;

public interface RefreshableView {

    void refresh();

}
