/*
 * Presenter side of the tree host: watches or unwatches the current space and says which of the
 * two is allowed now.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.host;

import com.atlassian.android.confluence.core.ui.base.MvpStatefulPresenter;

public interface TreeHostContract$ITreeHostPresenter extends MvpStatefulPresenter<TreeHostContract$ITreeHostView> {
    void watchCurrentSpace();

    void unwatchCurrentSpace();

    boolean userCanWatchCurrentSpace();

    boolean userCanUnwatchCurrentSpace();
}
