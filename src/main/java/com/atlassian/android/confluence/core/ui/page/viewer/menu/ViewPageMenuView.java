/*
 * Builds the page viewer's options menu and handles taps on it. onCreateOptionsMenu inflates the
 * search and page menus and applies the stored edit and save state. onPrepareOptionsMenu sets the
 * watch and unwatch items from PageWatchManager's current answers. enableEdit and showAsSaved only
 * store state and ask the callback to invalidate the menu, because the edit and save items are
 * configured when the menu is created. onOptionsItemSelected sends each chosen item to the
 * matching injected presenter, manager, helper or callback.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.menu;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageAnalytics;
import com.atlassian.android.confluence.core.ui.page.viewer.di.ViewPageComponent;
import com.atlassian.android.confluence.core.ui.page.viewer.keyboard.KeyboardView;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.PageWatchManager;
import com.atlassian.android.confluence.core.ui.page.viewer.metadata.SavePresenter;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.EditLauncherPresenter;
import com.atlassian.android.confluence.core.ui.page.viewer.share.ShareHelper;
import com.atlassian.android.confluence.core.util.StringUtils;
import com.atlassian.confluence.server.R;

public class ViewPageMenuView implements ViewPageMenuContract.MenuView {

    private static final String TAG = StringUtils.trimTag(ViewPageMenuView.class.getSimpleName());

    EditLauncherPresenter editLauncherPresenter;
    SavePresenter savePresenter;
    ViewPageAnalytics analytics;
    PageWatchManager pageWatchManager;
    KeyboardView keyboardView;
    ViewPageMenuContract.MenuViewCallback callback;
    ShareHelper shareHelper;

    /**
     * Whether the edit item is visible; it stays false until enableEdit is called.
     */
    private boolean showEdit = false;
    /**
     * Saved state of the page: null while unknown, which hides the save item; true means saved and
     * false means not saved.
     */
    private Boolean displayAsSaved;

    /**
     * The component's inject call fills the package-visible dependency fields. The methods below
     * use those fields without null checks, so each field must be set before the menu is used.
     */
    public ViewPageMenuView(ViewPageComponent component) {
        component.inject(this);
    }

    @Override
    public void enableEdit(boolean enable) {
        // The new value only shows up when the menu is rebuilt, so the invalidate call must
        // follow.
        showEdit = enable;
        callback.invalidateOptionsMenu();
    }

    @Override
    public void showAsSaved(Boolean isSaved) {
        this.displayAsSaved = isSaved;
        callback.invalidateOptionsMenu();
    }

    /**
     * Returns true when this class handled the item. Returning false leaves the item to the
     * caller's default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Home only hides the keyboard and then breaks to return false, so the caller still
            // handles the up navigation.
            case android.R.id.home:
                keyboardView.hideKeyboard();
                break;

            case R.id.create_action:
                editLauncherPresenter.requestCreatePage();
                return true;

            case R.id.edit_action:
                editLauncherPresenter.requestEditPage(false);
                return true;

            case R.id.refresh_action:
                callback.requestRefresh();
                return true;

            case R.id.save_action:
                // The request flips the current state. Saved (true) gives REQUESTING_UNSAVE, while
                // null or false gives REQUESTING_SAVE.
                SavePresenter.SaveRequest saveRequest = (displayAsSaved != null && displayAsSaved)
                        ? SavePresenter.SaveRequest.REQUESTING_UNSAVE
                        : SavePresenter.SaveRequest.REQUESTING_SAVE;
                savePresenter.onSaveRequested(saveRequest);
                return true;

            case R.id.search_action:
                analytics.trackSearch();
                callback.launchSearch();
                return true;

            case R.id.share_action:
                shareHelper.requestShare();
                return true;

            case R.id.unwatch_page_action:
                pageWatchManager.requestUnwatch();
                return true;

            case R.id.watch_page_action:
                pageWatchManager.requestWatch();
                return true;

            default:
                break;
        }
        return false;
    }

    /**
     * Inflates the search items and then the page items into the same menu; returning true lets
     * the menu be displayed.
     */
    public boolean onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        addSearchMenu(menu, menuInflater);
        addViewPageMenu(menu, menuInflater);
        return true;
    }

    /**
     * This runs every time the menu is prepared, so the watch items pick up the manager's current
     * state without needing invalidation.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        final MenuItem watchPageAction = menu.findItem(R.id.watch_page_action);
        watchPageAction.setVisible(pageWatchManager.userCanRequestWatch());

        final MenuItem unwatchPageAction = menu.findItem(R.id.unwatch_page_action);
        unwatchPageAction.setVisible(pageWatchManager.userCanRequestUnwatch());
        return true;
    }

    private void addSearchMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.search, menu);
    }

    private void addViewPageMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.view_page_menu, menu);
        configureSaveMenuItem(menu);
        configureEditMenuItem(menu);
    }

    /**
     * The item is hidden while displayAsSaved is null. TRUE shows the saved icon with the unsave
     * title, and FALSE shows the unsaved icon with the save title.
     */
    private void configureSaveMenuItem(Menu menu) {
        final MenuItem saveItem = menu.findItem(R.id.save_action);
        saveItem.setVisible(displayAsSaved != null);
        if (displayAsSaved == Boolean.TRUE) {
            saveItem.setIcon(R.drawable.ic_save_saved);
            saveItem.setTitle(R.string.action_unsave);
        } else if (displayAsSaved == Boolean.FALSE) {
            saveItem.setIcon(R.drawable.ic_save_not_saved);
            saveItem.setTitle(R.string.action_save);
        }
    }

    private void configureEditMenuItem(Menu menu) {
        MenuItem editMenuItem = menu.findItem(R.id.edit_action);
        editMenuItem.setVisible(showEdit);
    }

}
