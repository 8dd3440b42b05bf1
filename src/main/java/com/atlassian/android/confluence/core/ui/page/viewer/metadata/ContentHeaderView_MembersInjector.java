/*
 * A static setter that assigns the header's scroll position manager, which must be set before the
 * header's first size change.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.metadata;

import com.atlassian.android.confluence.core.ui.page.viewer.scroll.ScrollPositionManager;

public final class ContentHeaderView_MembersInjector {

    public static void injectScrollPositionManager(ContentHeaderView instance, ScrollPositionManager scrollPositionManager) {
        instance.scrollPositionManager = scrollPositionManager;
    }

}
