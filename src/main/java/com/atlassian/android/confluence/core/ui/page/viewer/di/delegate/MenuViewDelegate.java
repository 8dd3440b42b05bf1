/*
 * Forwards the page menu's enableEdit and showAsSaved calls to a MenuView set through setView and
 * held only weakly; until a view is set, or once it has been collected, both calls do nothing.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di.delegate;

import com.atlassian.android.confluence.core.ui.page.viewer.menu.ViewPageMenuContract;

import java.lang.ref.WeakReference;

public class MenuViewDelegate implements ViewPageMenuContract.MenuView {
  private WeakReference<ViewPageMenuContract.MenuView> view = new WeakReference<ViewPageMenuContract.MenuView>(null);

  public void setView(ViewPageMenuContract.MenuView view) {this.view = new WeakReference<>(view);}

  @Override public void enableEdit(boolean shouldEnableEdit) {
    if (view.get() != null) {view.get().enableEdit(shouldEnableEdit);}
  }

  @Override public void showAsSaved(Boolean shouldShowAsSaved) {
    if (view.get() != null) {view.get().showAsSaved(shouldShowAsSaved);}
  }
}
