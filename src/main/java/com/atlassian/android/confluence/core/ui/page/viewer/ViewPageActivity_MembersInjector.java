/*
 * Static setters that supply a ViewPageActivity with its eight collaborators, covering scroll
 * restoring and tracking, comment scrolling, edit launching, menu and view delegates, page
 * watching and tasks, by assigning its fields directly. No setter depends on another, so the order
 * of calls does not matter, yet each field stays unset until its own setter runs. The activity's
 * fields must remain visible within this package for these assignments to compile.
 */
package com.atlassian.android.confluence.core.ui.page.viewer;

import com.atlassian.android.confluence.core.ui.page.viewer.di.delegate.MenuViewDelegate;
import com.atlassian.android.confluence.core.ui.page.viewer.di.delegate.ViewDelegate;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.PageWatchManager;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.EditLauncherPresenter;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.CommentScrollHelper;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.ScrollPositionManager;
import com.atlassian.android.confluence.core.ui.page.viewer.scroll.ScrollPositionRestorer;
import com.atlassian.android.confluence.core.ui.page.viewer.task.TaskPresenter;

public final class ViewPageActivity_MembersInjector {

    /**
     * Each setter stores the argument unchanged, null included, and replaces any earlier value;
     * nothing here checks that all eight were called.
     */
    public static void injectScrollPositionRestorer(ViewPageActivity instance,
            ScrollPositionRestorer scrollPositionRestorer) {
        instance.scrollPositionRestorer = scrollPositionRestorer;
    }

    public static void injectScrollPositionManager(ViewPageActivity instance,
            ScrollPositionManager scrollPositionManager) {
        instance.scrollPositionManager = scrollPositionManager;
    }

    public static void injectCommentScrollHelper(ViewPageActivity instance,
            CommentScrollHelper commentScrollHelper) {
        instance.commentScrollHelper = commentScrollHelper;
    }

    public static void injectEditLauncherPresenter(ViewPageActivity instance,
            EditLauncherPresenter editLauncherPresenter) {
        instance.editLauncherPresenter = editLauncherPresenter;
    }

    public static void injectMenuViewDelegate(ViewPageActivity instance,
            MenuViewDelegate menuViewDelegate) {
        instance.menuViewDelegate = menuViewDelegate;
    }

    public static void injectViewDelegate(ViewPageActivity instance, ViewDelegate viewDelegate) {
        instance.viewDelegate = viewDelegate;
    }

    public static void injectPageWatchManager(ViewPageActivity instance,
            PageWatchManager pageWatchManager) {
        instance.pageWatchManager = pageWatchManager;
    }

    public static void injectTaskPresenter(ViewPageActivity instance, TaskPresenter taskPresenter) {
        instance.taskPresenter = taskPresenter;
    }
}
