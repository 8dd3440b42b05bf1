// Replacement for the androidx percentlayout library, which is not served to this build. Only the
// parts the project uses are here: width, height, top and bottom margin as percentages, set in
// code on the layout params.
package androidx.percentlayout.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Does the percent work for a layout: before measuring it turns each child's percentages into
 * pixel sizes and margins, and after layout it puts the child's own values back.
 */
public class PercentLayoutHelper {

    private final ViewGroup host;

    public PercentLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    /**
     * Layout params that carry percentages.
     */
    public interface PercentLayoutParams {
        PercentLayoutInfo getPercentLayoutInfo();
    }

    /**
     * Sets sizes and margins from the percentages of every child, relative to the space inside the
     * host's padding that the measure specs offer.
     */
    public void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthHint = View.MeasureSpec.getSize(widthMeasureSpec)
                - host.getPaddingLeft() - host.getPaddingRight();
        final int heightHint = View.MeasureSpec.getSize(heightMeasureSpec)
                - host.getPaddingTop() - host.getPaddingBottom();
        for (int i = 0, count = host.getChildCount(); i < count; i++) {
            final ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            final PercentLayoutInfo info = infoOf(params);
            if (info != null) {
                info.fillLayoutParams(params, widthHint, heightHint);
            }
        }
    }

    /**
     * After a measure pass: a child sized by percentage that came out too small for its content,
     * and whose own size was wrap_content, goes back to wrap_content.
     *
     * @return true when the host must measure again
     */
    public boolean handleMeasuredStateTooSmall() {
        boolean needsSecondMeasure = false;
        for (int i = 0, count = host.getChildCount(); i < count; i++) {
            final View child = host.getChildAt(i);
            final ViewGroup.LayoutParams params = child.getLayoutParams();
            final PercentLayoutInfo info = infoOf(params);
            if (info == null) {
                continue;
            }
            if (info.widthPercent >= 0 && info.preservedWidth == ViewGroup.LayoutParams.WRAP_CONTENT
                    && (child.getMeasuredWidthAndState() & View.MEASURED_STATE_MASK) == View.MEASURED_STATE_TOO_SMALL) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                needsSecondMeasure = true;
            }
            if (info.heightPercent >= 0 && info.preservedHeight == ViewGroup.LayoutParams.WRAP_CONTENT
                    && (child.getMeasuredHeightAndState() & View.MEASURED_STATE_MASK) == View.MEASURED_STATE_TOO_SMALL) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                needsSecondMeasure = true;
            }
        }
        return needsSecondMeasure;
    }

    /**
     * Puts back the sizes and margins the children had before adjustChildren.
     */
    public void restoreOriginalParams() {
        for (int i = 0, count = host.getChildCount(); i < count; i++) {
            final ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            final PercentLayoutInfo info = infoOf(params);
            if (info != null) {
                info.restoreLayoutParams(params);
            }
        }
    }

    private static PercentLayoutInfo infoOf(ViewGroup.LayoutParams params) {
        return params instanceof PercentLayoutParams
                ? ((PercentLayoutParams) params).getPercentLayoutInfo()
                : null;
    }

    /**
     * The percentages of one child, as fractions (0.4f is 40%). A negative value means the child's
     * own size or margin is used. Sizes and the margins are taken of the host's inner width for
     * the width and of its inner height for the rest.
     */
    public static class PercentLayoutInfo {
        public float widthPercent = -1f;
        public float heightPercent = -1f;
        public float topMarginPercent = -1f;
        public float bottomMarginPercent = -1f;

        private int preservedWidth;
        private int preservedHeight;
        private int preservedTopMargin;
        private int preservedBottomMargin;
        private boolean preserved;

        void fillLayoutParams(ViewGroup.LayoutParams params, int widthHint, int heightHint) {
            // Keep the child's own values once, even when measuring runs several times before
            // layout restores them.
            if (!preserved) {
                preservedWidth = params.width;
                preservedHeight = params.height;
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    preservedTopMargin = ((ViewGroup.MarginLayoutParams) params).topMargin;
                    preservedBottomMargin = ((ViewGroup.MarginLayoutParams) params).bottomMargin;
                }
                preserved = true;
            }
            if (widthPercent >= 0) {
                params.width = Math.round(widthHint * widthPercent);
            }
            if (heightPercent >= 0) {
                params.height = Math.round(heightHint * heightPercent);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                final ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
                if (topMarginPercent >= 0) {
                    margins.topMargin = Math.round(heightHint * topMarginPercent);
                }
                if (bottomMarginPercent >= 0) {
                    margins.bottomMargin = Math.round(heightHint * bottomMarginPercent);
                }
            }
        }

        void restoreLayoutParams(ViewGroup.LayoutParams params) {
            if (!preserved) {
                return;
            }
            params.width = preservedWidth;
            params.height = preservedHeight;
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin = preservedTopMargin;
                ((ViewGroup.MarginLayoutParams) params).bottomMargin = preservedBottomMargin;
            }
            preserved = false;
        }
    }
}
