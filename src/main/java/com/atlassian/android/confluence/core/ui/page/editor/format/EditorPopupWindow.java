/*
 * Popup that stands in for the soft keyboard at the bottom of a root view. The constructor
 * inflates subclass content, sets an initial size from the keyboard_height dimension and registers
 * a global layout listener on the root view. That listener estimates keyboard height as screen
 * height minus the visible frame and status bar, tracks open state, notifies an optional listener,
 * shows the popup when deferOpen was requested, and dismisses it when the keyboard is gone.
 */
package com.atlassian.android.confluence.core.ui.page.editor.format;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.confluence.server.R;

import java.lang.ref.WeakReference;

/**
 * PopupWindow that will emulate the functionality of InputKeyboard
 */
public abstract class EditorPopupWindow extends PopupWindow {

  protected final Context context;
  /**
   * Held weakly so the popup does not keep the view alive; show and listener setup return early
   * once it is cleared.
   */
  protected final WeakReference<View> rootView;
  protected OnKeyboardOpenCloseListener keyboardListener;

  private boolean deferOpen = false;
  /**
   * Lets onKeyboardOpen fire only on a closed-to-open change, while onKeyboardClose fires on every
   * layout pass below the threshold.
   */
  private boolean isKeyboardOpen = false;

  protected EditorPopupWindow(Context context, View rootView) {
    StateUtils.checkNotNull(context, "EditorPopupWindow::<init> context cannot be null");
    StateUtils.checkNotNull(rootView, "EditorPopupWindow::<init> rootView cannot be null");

    this.context = context;
    this.rootView = new WeakReference<>(rootView);
    // inflateView runs here, before any subclass constructor body, so subclass fields are still
    // unset inside it.
    setContentView(inflateView());

    setSize((int) rootView.getContext().getResources().getDimension(R.dimen.keyboard_height), ViewGroup.LayoutParams.MATCH_PARENT);
    setGlobalLayoutListenerForResizing();
  }

  public void setKeyboardListener(OnKeyboardOpenCloseListener keyboardListener) {
    this.keyboardListener = keyboardListener;
  }

  /**
   * Full display height in pixels, the baseline the visible frame is subtracted from.
   */
  private int getUsableScreenHeight() {
      DisplayMetrics metrics = new DisplayMetrics();

      WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      windowManager.getDefaultDisplay().getMetrics(metrics);

      return metrics.heightPixels;
  }

  private void setGlobalLayoutListenerForResizing() {
    if (rootView.get() == null) {
      return;
    }
    final View rootView = this.rootView.get();
    rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
      Rect r = new Rect();
      //r will be populated with the visible display frame of the window.
      rootView.getWindowVisibleDisplayFrame(r);

      // Example: a 2000 px display with a visible frame 1100 px tall gives 900; minus a 60 px
      // status bar leaves 840, which becomes the popup height.
      int heightDiff = getUsableScreenHeight() - (r.bottom - r.top);
      // subtract the status bar height
      int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
      // getIdentifier returns 0 when the dimen is not found, and the subtraction is then skipped.
      if (resourceId > 0) {
        heightDiff -= (context.getResources().getDimensionPixelSize(resourceId));
      }

      if (heightDiff > 100) {
        // if more than 100 pixels, its probably a keyboard...
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, heightDiff);
        if (!isKeyboardOpen && keyboardListener != null) {
          keyboardListener.onKeyboardOpen();
        }

        isKeyboardOpen = true;
        // A deferred open is consumed only once a keyboard-sized gap is measured, so the popup
        // appears already sized to it.
        if (deferOpen) {
          show();
          deferOpen = false;
        }
      } else {
        isKeyboardOpen = false;
        if (keyboardListener != null) {
          keyboardListener.onKeyboardClose();
        }
        dismiss();
      }
    });
  }

  private void setSize(int width, int height) {
    setWidth(width);
    setHeight(height);
  }

  protected abstract View inflateView();

  /**
   * Anchors to the bottom of the root view's window with no offset; does nothing once the view is
   * gone.
   */
  public void show() {
    if (rootView.get() == null) {
      return;
    }
    this.showAtLocation(rootView.get(), Gravity.BOTTOM, 0, 0);
  }

  /**
   * This method will tell {@link EditorPopupWindow} to defer opening until
   * a keyboard open action happens. The window is then shown once the
   * keyboard is opened.
   */
  public void deferOpen() {
    this.deferOpen = true;
  }

  public interface OnKeyboardOpenCloseListener {
    void onKeyboardOpen();
    void onKeyboardClose();
  }
}
