/*
 * Lets notification rows be swiped left or right to hide them, and paints a colored background and
 * a direction icon behind the row as it moves. ItemTouchHelper calls onChildDraw during the swipe
 * and onSwiped when it completes, which tells the swipe view to hide that position.
 * onSelectedChanged reports to the same view whether a swipe is in progress. Heading rows cannot
 * be swiped and dragging is off. The Paint and the icons are created on first draw and reused.
 */
package com.atlassian.android.confluence.core.ui.home.content.notification;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.atlassian.android.confluence.core.util.Disposable;
import com.atlassian.android.confluence.core.view.ContentHeadingView;

import java.lang.ref.WeakReference;

/**
 * Swipe interactions for notification list items.
 *
 * The swipe view and icon provider are held weakly and released in onDispose.
 */
public class NotificationSwipeCallback extends ItemTouchHelper.SimpleCallback implements Disposable {

  private final int swipeBgColor;
  private final int swipeIconSize;
  private final int swipeIconPadding;
  /**
   * Held weakly, and cleared in onDispose; callbacks check get() and do nothing once it returns
   * null.
   */
  private final WeakReference<NotificationSwipeView> swipeView;
  private final WeakReference<NotificationSwipeIconProvider> iconProvider;
  /**
   * Created on the first swipe draw, then reused for every frame.
   */
  @Nullable private Paint paint;
  private VectorDrawableCompat swipeLeftIcon;
  private VectorDrawableCompat swipeRightIcon;

  public NotificationSwipeCallback(@NonNull NotificationSwipeView swipeView,
                                   @NonNull NotificationSwipeIconProvider iconProvider,
                                   int swipeBgColor,
                                   int swipeIconSize,
                                   int swipeIconPadding) {
    // Drag directions 0 turns off dragging; swiping is allowed both ways.
    super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);

    this.swipeView = new WeakReference<>(swipeView);
    this.iconProvider = new WeakReference<>(iconProvider);
    this.swipeBgColor = swipeBgColor;
    this.swipeIconSize = swipeIconSize;
    this.swipeIconPadding = swipeIconPadding;
  }

  @Override
  public boolean onMove(RecyclerView recyclerView,
                        RecyclerView.ViewHolder viewHolder,
                        RecyclerView.ViewHolder viewTarget) {
    return false;
  }

  @Override
  public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    // Passed on as given; it can be RecyclerView.NO_POSITION while the adapter has pending
    // updates.
    final int adapterPosition = viewHolder.getAdapterPosition();
    if (swipeView.get() != null) {
      swipeView.get().hideNotification(adapterPosition);
    }
  }


  @Override
  @SuppressWarnings("PMD.NPathComplexity")
  public void onChildDraw(@NonNull Canvas canvas,
                          @NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder viewHolder,
                          float dX,
                          float dY,
                          int actionState,
                          boolean isCurrentlyActive) {

    // Only swipe drawing is handled; for any other action state this method draws nothing, not
    // even the default.
    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

      // Returning before super also skips the default translation of the row.
      if (iconProvider.get() == null) {
        return;
      }

      final View itemView = viewHolder.itemView;

      //Creates a single instance of a Paint object for rendering the colored background
      if (paint == null) {
        paint = new Paint();
        paint.setColor(swipeBgColor);
      }

      // dX is the horizontal offset; zero or negative goes to the left-swipe branch.
      if (dX > 0) {
        //moving to the right: show the right-swipe icon at the left
        if (swipeRightIcon == null) {
          swipeRightIcon = iconProvider.get().createSwipeRightIcon();
        }

        canvas.drawRect(itemView.getLeft(),
                        itemView.getTop(),
                        dX,
                        itemView.getBottom(),
                        paint);

        // Centers the icon vertically: top 100, height 80 and size 24 give 100 + 40 - 12 = 128.
        int iconTopPadding = itemView.getTop() + itemView.getHeight() / 2 - swipeIconSize / 2;
        int iconLeftPadding = itemView.getLeft() + swipeIconPadding;

        swipeRightIcon.setBounds(iconLeftPadding,
                                 iconTopPadding,
                                 iconLeftPadding + swipeIconSize,
                                 iconTopPadding + swipeIconSize);
        swipeRightIcon.draw(canvas);

      } else {
        //moving to the left: show the left-swipe icon at the right
        if (swipeLeftIcon == null) {
          swipeLeftIcon = iconProvider.get().createSwipeLeftIcon();
        }

        // Adding the negative dX to the right edge gives the strip uncovered as the row moves
        // left.
        canvas.drawRect(itemView.getRight() + dX,
                        itemView.getTop(),
                        itemView.getRight(),
                        itemView.getBottom(),
                        paint);

        int iconTopPadding = itemView.getTop() + itemView.getHeight() / 2 - swipeIconSize / 2;
        // Insets from the right edge by padding and icon size: right 1080, padding 16, size 24
        // give 1040.
        int iconLeftPadding = itemView.getRight() - swipeIconPadding - swipeIconSize;

        swipeLeftIcon.setBounds(iconLeftPadding,
                                iconTopPadding,
                                iconLeftPadding + swipeIconSize,
                                iconTopPadding + swipeIconSize);
        swipeLeftIcon.draw(canvas);
      }

      //let the default implementation move the item view
      super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
  }

  @Override
  public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
    // The default handling runs before the view is told.
    super.onSelectedChanged(viewHolder, actionState);
    if (swipeView.get() != null) {
      // True when a swipe starts, false on any other state, including the idle state at the end of
      // a gesture.
      swipeView.get().onSwipeInProcess(actionState == ItemTouchHelper.ACTION_STATE_SWIPE);
    }
  }

  @Override
  public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    // Returning 0 allows no swipe direction for heading rows.
    if (viewHolder.itemView instanceof ContentHeadingView) {
      return 0;
    }
    return super.getSwipeDirs(recyclerView, viewHolder);
  }

  @UiThread
  @Override
  public void onDispose() {
    // Only the references are dropped; the Paint and the icons stay cached.
    swipeView.clear();
    iconProvider.clear();
  }

  public interface NotificationSwipeView {
    @UiThread void hideNotification(int adapterPosition);

    /**
     * Indicate the view of the swipe in process state.
     *
     * @param isSwipeInProcess {@code true} if swipe in process was detected, {@code false} otherwise.
     */
    @UiThread void onSwipeInProcess(boolean isSwipeInProcess);
  }

  public interface NotificationSwipeIconProvider {
    VectorDrawableCompat createSwipeLeftIcon();

    VectorDrawableCompat createSwipeRightIcon();
  }
}
