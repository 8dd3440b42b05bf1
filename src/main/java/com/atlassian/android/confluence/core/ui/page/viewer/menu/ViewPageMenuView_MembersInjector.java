/*
 * Static setters that write each ViewPageMenuView dependency directly into its package-visible
 * field, one method per field, without checking the value. They do not depend on each other and
 * can run in any order. However, the menu handlers read every one of these fields, and enableEdit
 * and showAsSaved call the callback at once, so all must be set before the view receives menu
 * events or state updates.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.menu;

import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageAnalytics;
import com.atlassian.android.confluence.core.ui.page.viewer.keyboard.KeyboardView;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.PageWatchManager;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.SavePresenter;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.EditLauncherPresenter;
import com.atlassian.android.confluence.core.ui.page.viewer.share.ShareHelper;

public final class ViewPageMenuView_MembersInjector {

    /**
     * The callback has to be assigned before enableEdit or showAsSaved is first called, since both
     * call invalidateOptionsMenu on it straight away.
     */
    public static void injectCallback(ViewPageMenuView instance, ViewPageMenuContract.MenuViewCallback callback) {
        instance.callback = callback;
    }
    public static void injectKeyboardView(ViewPageMenuView instance, KeyboardView keyboardView) {
        instance.keyboardView = keyboardView;
    }
    public static void injectAnalytics(ViewPageMenuView instance, ViewPageAnalytics analytics) {
        instance.analytics = analytics;
    }
    public static void injectShareHelper(ViewPageMenuView instance, ShareHelper shareHelper) {
        instance.shareHelper = shareHelper;
    }
    public static void injectEditLauncherPresenter(ViewPageMenuView instance, EditLauncherPresenter editLauncherPresenter) {
        instance.editLauncherPresenter = editLauncherPresenter;
    }
    public static void injectSavePresenter(ViewPageMenuView instance, SavePresenter savePresenter) {
        instance.savePresenter = savePresenter;
    }
    public static void injectPageWatchManager(ViewPageMenuView instance, PageWatchManager pageWatchManager) {
        instance.pageWatchManager = pageWatchManager;
    }
}
