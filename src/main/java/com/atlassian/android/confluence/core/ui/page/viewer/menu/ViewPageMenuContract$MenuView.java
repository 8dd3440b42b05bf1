/*
 * Declares the menu view contract: a save view that can also show or hide editing.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.menu;

import com.atlassian.android.confluence.core.ui.page.viewer.metadata.SavePresenter;

public interface ViewPageMenuContract$MenuView extends SavePresenter.SaveView {

    void enableEdit(boolean enable);

}
