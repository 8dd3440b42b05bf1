/*
 * Lets a TextView scroll single HorizontallyScrollingSpan regions sideways by touch. On DOWN,
 * onTouchEvent picks the span under the finger. MOVE shifts that span's offset past the touch
 * slop, and UP may start a fling driven by an OverScroller. Drag state, lastX, the pointer id and
 * the velocity tracker persist between calls, so one instance must see a gesture's events in
 * order. While dragging, it keeps the parent from intercepting touches until UP.
 */
package com.atlassian.mobilekit.module.atlaskit.staging;

import android.text.Layout;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.OverScroller;
import android.widget.TextView;

import com.atlassian.mobilekit.module.atlaskit.staging.span.HorizontallyScrollingSpan;
import com.atlassian.mobilekit.module.atlaskit.staging.span.SpanUtilsKt;

public class HorizontalScrollManager {

    private final TextView target;
    private boolean inDragState = false;
    private final int slop;
    private final int minVelocity;
    private final int maxVelocity;

    private final OverScroller scroller;
    private VelocityTracker velocityTracker;

    /**
     * Pointer id captured on DOWN and read for the fling velocity; -1 when no drag is active.
     */
    private int activePointer = -1;
    /**
     * X of the last applied drag step; during a fling it holds the scroller's previous x, so each
     * step applies only the change since then.
     */
    private float lastX;
    private HorizontallyScrollingSpan currentTarget = null;

    public HorizontalScrollManager(TextView target) {
        ViewConfiguration configuration = ViewConfiguration.get(target.getContext());
        this.target = target;
        this.slop = configuration.getScaledTouchSlop();
        this.minVelocity = configuration.getScaledMinimumFlingVelocity();
        this.maxVelocity = configuration.getScaledMaximumFlingVelocity();
        scroller = new OverScroller(target.getContext());
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:

                final float x = event.getX();
                final float dx = Math.abs(x - lastX);

                // Distance is measured from lastX, which moves only when a step is applied, so
                // every step must exceed the slop. With slop 8 and DOWN at 100, a move to 105 (dx
                // 5) is ignored. A move to 110 (dx 10) shifts the offset by 100 - 110 = -10 and
                // sets lastX to 110.
                if (currentTarget != null && dx > slop) {
                    inDragState = true;

                    initVelocityTrackerIfNotExists();

                    velocityTracker.addMovement(event);
                    currentTarget.modifyOffset(lastX - x);
                    target.invalidate();
                    lastX = x;
                    disallowIntercept(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                currentTarget = SpanUtilsKt.getSpanForEventNoBounds(target, event, HorizontallyScrollingSpan.class);
                if (currentTarget != null) {
                    activePointer = event.getPointerId(0);
                    initOrResetVelocityTracker();
                    lastX = event.getX();
                    // A fling still running when the finger lands counts as a drag and is stopped,
                    // so the touch catches the moving content.
                    inDragState = !scroller.isFinished();
                    if (inDragState) {
                        scroller.abortAnimation();
                    }
                    return true;
                } else {
                    endDrag();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                scroller.abortAnimation();
                if (inDragState) {
                    endDrag();
                }
                break;
            case MotionEvent.ACTION_UP:

                if (inDragState) {
                    if (velocityTracker != null) {
                        // Velocity in pixels per second, capped at maxVelocity; a fling starts
                        // only if its magnitude exceeds minVelocity.
                        velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                        final int initialVelocity = (int) velocityTracker.getXVelocity(activePointer);
                        if (Math.abs(initialVelocity) > minVelocity) {
                            flingSpan(currentTarget, (int) event.getY(), initialVelocity);
                        }
                    }
                    endDrag();
                }
                disallowIntercept(false);

                break;
        }
        return false;
    }

    private void disallowIntercept(boolean disallow) {
        target.getParent().requestDisallowInterceptTouchEvent(disallow);
    }

    private void initOrResetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    private void initVelocityTrackerIfNotExists() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void endDrag() {
        activePointer = -1;
        inDragState = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void flingSpan(HorizontallyScrollingSpan span, int y, int velocityX) {
        Layout layout = target.getLayout();
        // Maps the touch y to a layout line by removing the top padding and adding the view's
        // vertical scroll.
        int line = layout.getLineForVertical(y - target.getTotalPaddingTop() + target.getScrollY());

        // The scroller moves a virtual x that starts at lastX and stays between 0 and the right
        // edge of that line's paragraph.
        scroller.fling((int) lastX, 0, // startX, startY
                velocityX, 0, // velocityX, velocityY
                0, layout.getParagraphRight(line), // minX, maxX
                0, 0, // minY, maxY
                0, 0);// overX, overY

        runFling(span);
    }

    private void runFling(final HorizontallyScrollingSpan span) {
        // Each frame applies lastX minus the new x as an offset change, as a drag does, then posts
        // itself again; the chain ends once the scroller finishes, including after abortAnimation.
        if (span != null && !scroller.isFinished()) {
            if (scroller.computeScrollOffset()) {
                final int x = scroller.getCurrX();
                final int dx = (int) (lastX - x);
                if (dx != 0) {
                    span.modifyOffset(dx);
                    target.invalidate();
                    lastX = x;
                }
                target.post(new Runnable() {
                    @Override
                    public void run() {
                        runFling(span);
                    }
                });
            }
        }
    }
}
