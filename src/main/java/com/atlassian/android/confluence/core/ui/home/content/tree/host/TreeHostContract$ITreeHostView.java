/*
 * Callbacks the host presenter makes after a space watch or unwatch request completes.
 */
package com.atlassian.android.confluence.core.ui.home.content.tree.host;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface TreeHostContract$ITreeHostView extends MvpView {
    void spaceWatchedSucceeded();
    void spaceUnwatchedSucceeded();
}
