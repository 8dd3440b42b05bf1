/*
 * A contract for fragments that reload their content when refresh is called.
 */
package com.atlassian.android.confluence.core.view;

public interface RefreshableFragment {

    void refresh();

}
