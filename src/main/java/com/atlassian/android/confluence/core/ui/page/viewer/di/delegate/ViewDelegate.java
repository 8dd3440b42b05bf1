/*
 * Forwards every ViewPageContract.IViewPage call to whichever view was last registered through
 * setView, holding that view only weakly. Callers can keep one delegate for the screen's lifetime
 * and call it before a view is attached or after it is gone; in those cases the void methods do
 * nothing and getWindow returns null. Each method checks the reference and then passes its
 * arguments through unchanged, so the order and meaning of calls are those of the registered view.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di.delegate;

import android.view.Window;

import com.atlassian.android.common.attachments.model.AttachmentFile;
import com.atlassian.android.common.attachments.model.DownloadAttachmentRequest;
import com.atlassian.android.confluence.core.model.model.content.draft.DraftPage;
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageContract;
import com.atlassian.android.confluence.core.ui.page.viewer.loading.LoadingModel;
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.ViewPageRequest;

import java.lang.ref.WeakReference;

@SuppressWarnings("PMD.TooManyMethods")
public class ViewDelegate implements ViewPageContract.IViewPage {
  /**
   * Starts as an empty reference, so get() returns null and every call is dropped until setView
   * runs. Because the reference is weak it does not keep the view alive; once the view is
   * collected, calls stop reaching it without any error.
   */
  private WeakReference<ViewPageContract.IViewPage> view =
      new WeakReference<ViewPageContract.IViewPage>(null);

  /**
   * Replaces the reference rather than the referent, so all later calls go to the new view;
   * passing null detaches the current one.
   */
  public void setView(ViewPageContract.IViewPage view) {this.view = new WeakReference<>(view);}

  @Override public void displayShare(String uri) {if (view.get() != null) {view.get().displayShare(uri);}}

  @Override public void openViewPage(ViewPageRequest request) {if (view.get() != null) {view.get().openViewPage(request);}}

  @Override public void openDefaultApp(String url) {if (view.get() != null) {view.get().openDefaultApp(url);}}

  /**
   * Two overloads share this name, one taking a download request and one taking a path string;
   * each is forwarded to the view's overload with the same signature.
   */
  @Override public void openFileViewer(final DownloadAttachmentRequest request) {if (view.get() != null) {view.get().openFileViewer(request);}}

  @Override public void openFileViewer(String path) {if (view.get() != null) {view.get().openFileViewer(path);}}

  /**
   * Reads the reference once into a local and returns early when it is empty, so openImageViewer
   * is called on the same object that was checked.
   */
  @Override public void openImageViewer(String attachName) {ViewPageContract.IViewPage localView = view.get(); if (localView == null) {return;} localView.openImageViewer(attachName);}

  @Override public void showNPSIfNecessary() {if (view.get() != null) {view.get().showNPSIfNecessary();}}

  @Override public void handleError(Throwable throwable) {if (view.get() != null) {view.get().handleError(throwable);}}

  /**
   * Both arguments are passed on as given; the delegate does no range check on commentIndex.
   */
  @Override public void scrollToComment(int commentIndex, boolean scrollToBottomOfView) {if (view.get() != null) {view.get().scrollToComment(commentIndex, scrollToBottomOfView);}}

  @Override public void scrollCommentToBottomOfScreen(int commentIndex) {if (view.get() != null) {view.get().scrollCommentToBottomOfScreen(commentIndex);}}

  @Override public void highlightComment(Long commentId) {if (view.get() != null) {view.get().highlightComment(commentId);}}

  @Override public void hideAppBar() {if (view.get() != null) {view.get().hideAppBar();}}

  @Override public void scrollYBy(int y) {if (view.get() != null) {view.get().scrollYBy(y);}}

  @Override public void updateVisibility(LoadingModel loadingModel) {if (view.get() != null) {view.get().updateVisibility(loadingModel);}}

  @Override public void showContinueDraftSuggestion(DraftPage draftPage) {if (view.get() != null) {view.get().showContinueDraftSuggestion(draftPage);}}

  @Override public void showAttachment(AttachmentFile file) {if (view.get() != null) {view.get().showAttachment(file);}}

  @Override public void showAttachmentDownloadingProgress(boolean show) {if (view.get() != null) {view.get().showAttachmentDownloadingProgress(show);}}

  @Override public void reportAttachmentDownloadProgress(int progress) {if (view.get() != null) {view.get().reportAttachmentDownloadProgress(progress);}}

  @Override public void enableEditFAB(boolean enable) {if (view.get() != null) {view.get().enableEditFAB(enable);}}

  /**
   * contentId is a boxed Long and is passed on as is, including when it is null.
   */
  @Override public void startEditPage(boolean fromDraft, Long contentId, boolean reload) {if (view.get() != null) {view.get().startEditPage(fromDraft, contentId, reload);}}

  @Override public void startCreatePage(Long selectedSpace) {if (view.get() != null) {view.get().startCreatePage(selectedSpace);}}

  /**
   * The only forwarded method that returns a value: it yields the view's Window, or null when no
   * view is attached or it has been collected, so callers must handle null.
   */
  @Override public Window getWindow() { return view.get() != null ? view.get().getWindow() : null; }

  @Override public void scrollYTo(int y) {if (view.get() != null) {view.get().scrollYTo(y);}}

  @Override public void hideKeyboard() {if (view.get() != null) {view.get().hideKeyboard();}}

  @Override public void invalidateOptionsMenu() {if (view.get() != null) {view.get().invalidateOptionsMenu();}}

  @Override public void launchSearch() {if (view.get() != null) {view.get().launchSearch();}}

  @Override public void requestRefresh() {if (view.get() != null) {view.get().requestRefresh();}}

  @Override public void openSearch() {if (view.get() != null) {view.get().openSearch();}}

  @Override public void showAttachmentError(Throwable errorThrowable) {if (view.get() != null) {view.get().showAttachmentError(errorThrowable);}}

  @Override public void showUnwatchSpaceConfirmation(String spaceKey) {if (view.get() != null) {view.get().showUnwatchSpaceConfirmation(spaceKey);}}

  @Override public void showPageWatchSuccess() {if (view.get() != null) {view.get().showPageWatchSuccess();}}

  @Override public void showPageWatchSuccessFromComment() {if (view.get() != null) {view.get().showPageWatchSuccessFromComment();}}

  @Override public void showPageWatchFailure() {if (view.get() != null) {view.get().showPageWatchFailure();}}

  @Override public void showPageUnwatchSuccess() { if (view.get() != null) { view.get().showPageUnwatchSuccess(); } }

  @Override public void showPageUnwatchFailure() { if (view.get() != null) { view.get().showPageUnwatchFailure(); } }

  @Override public void showSpaceUnwatchSuccess() { if (view.get() != null) { view.get().showSpaceUnwatchSuccess(); } }

  @Override public void showSpaceUnwatchFailure() { if (view.get() != null) { view.get().showSpaceUnwatchFailure(); } }
}
