/*
 * Static helpers for views: they check whether a view's Activity is still alive, run a one-shot
 * action just before the next draw, test whether a scroll container's content overflows, and set
 * visibility, alpha or text on several views at once. onPreDraw relies on the same liveness check
 * both when it registers the listener and again when the listener fires.
 */
package com.atlassian.android.common.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.atlassian.android.common.utils.StateUtils;

public class ViewUtils {
   /**
    * A view counts as usable only if the Activity behind its context is not destroyed and its tree
    * observer is still alive. Adding or removing listeners on a dead observer throws.
    */
   private static boolean canExecutePreDrawAction(final View view) {
      boolean canExecute;
      if (isActivityDestroyed(view.getContext())) {
         canExecute = false;
      } else {
         canExecute = view.getViewTreeObserver().isAlive();
      }

      return canExecute;
   }

   private static boolean hasRoomToScroll(ViewGroup group) {
      boolean hasRoom = false;
      View child = group.getChildAt(0);
      // Compares only the first child. For example, a height of 800, a child of 780 and padding of
      // 16 + 16 gives 812 > 800, which means there is room to scroll. With no child the answer is
      // false.
      if (child != null && group.getHeight() < child.getHeight() + group.getPaddingTop() + group.getPaddingBottom()) {
         hasRoom = true;
      }

      return hasRoom;
   }

   /**
    * Unwraps nested ContextWrappers until it reaches an Activity. A context that is neither an
    * Activity nor a wrapper, or is null, counts as not destroyed.
    */
   public static boolean isActivityDestroyed(Context context) {
      boolean destroyed;
      if (context instanceof Activity) {
         destroyed = ((Activity)context).isDestroyed();
      } else if (context instanceof ContextWrapper) {
         destroyed = isActivityDestroyed(((ContextWrapper)context).getBaseContext());
      } else {
         destroyed = false;
      }

      return destroyed;
   }

   public static boolean canScroll(NestedScrollView view) {
      return hasRoomToScroll(view);
   }

   public static boolean canScroll(ScrollView view) {
      return hasRoomToScroll(view);
   }

   public static void onPreDraw(final View view, final Runnable runnable) {
      onPreDraw(view, true, runnable);
   }

   public static void onPreDraw(final View view, final boolean showFrame, final Runnable action) {
      StateUtils.checkNotNull(view, "ViewUtils::onPreDraw() view cannot be null");
      StateUtils.checkNotNull(action, "ViewUtils::onPreDraw() action cannot be null");
      // If the view is already unusable, nothing is registered and the action never runs.
      if (canExecutePreDrawAction(view)) {
         view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
               // If the check fails at draw time, the listener stays attached and the action is
               // skipped for that frame.
               if (ViewUtils.canExecutePreDrawAction(view)) {
                  // The listener removes itself before running the action, so the action runs once
                  // even if it triggers another layout pass.
                  view.getViewTreeObserver().removeOnPreDrawListener(this);
                  action.run();
               }

               // Returning false cancels the current frame, so the caller can skip drawing a frame
               // that the action is about to change.
               return showFrame;
            }
         });
      }

   }

   public static void setAlpha(float alpha, View... views) {
      View[] viewArray = views;
      int count = views.length;

      for(int i = 0; i < count; ++i) {
         View view = viewArray[i];
         // Null entries in the varargs are skipped rather than failing.
         if (view != null) {
            view.setAlpha(alpha);
         }
      }

   }

   public static void setTextOrHide(CharSequence sequence, TextView view) {
      if (TextUtils.isEmpty(sequence)) {
         // Null or empty text hides the view with GONE (8) and leaves its old text in place.
         // Otherwise the view is made VISIBLE (0) and the text is set.
         view.setVisibility(8);
      } else {
         view.setVisibility(0);
         view.setText(sequence);
      }

   }

   public static void setVisibility(int visibility, View... views) {
      View[] viewArray = views;
      int count = views.length;

      for(int i = 0; i < count; ++i) {
         View view = viewArray[i];
         if (view != null) {
            view.setVisibility(visibility);
         }
      }

   }

   public static void visibleIf(boolean visible, View... views) {
      // Maps true to VISIBLE (0) and false to GONE (8). Hidden views take up no layout space.
      setVisibility(visible ? 0 : 8, views);
   }
}
