package com.atlassian.mobilekit.module.atlaskit.staging;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.atlassian.mobilekit.module.atlaskit.staging.span.ClickableSpan;
import com.atlassian.mobilekit.module.atlaskit.staging.span.SpanUtils;

/**
 * This movement method catches touch events on clickable spans itself: it marks the touched span as pressed
 * and selected, and clicks it when the touch is released over the same span.
 */
public class AtlasHtmlMovementMethod extends LinkMovementMethod {
    private final ViewConfiguration viewConfiguration;
    /**
     * The span pressed on ACTION_DOWN. It is null while no touch is being tracked.
     */
    ClickableSpan clickableSpan;

    public AtlasHtmlMovementMethod(ViewConfiguration vConfig) {
        super();
        viewConfiguration = vConfig;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // getAction() keeps the pointer-index bits, so secondary-pointer events fall to default
        // and clear the touch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clickableSpan = SpanUtils.getSpanForEvent(widget, viewConfiguration, event,
                        ClickableSpan.class);
                if (clickableSpan != null) {
                    clickableSpan.setPressed(true);
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(clickableSpan),
                            buffer.getSpanEnd(clickableSpan));
                }
                break;
            case MotionEvent.ACTION_UP:
                ClickableSpan link = SpanUtils.getSpanForEvent(widget, viewConfiguration, event,
                        ClickableSpan.class);

                // The span under the release point is clicked only if it is the tracked one.
                // clearTouch then unpresses the tracked span and drops the selection.
                if (clickableSpan != null && link == clickableSpan) {
                    clickableSpan.onClick(widget);
                }
                clearTouch(buffer);
                break;
            case MotionEvent.ACTION_MOVE:
                // Check they didn't move off the span
                ClickableSpan currentLink = SpanUtils.getSpanForEvent(widget, viewConfiguration, event,
                        ClickableSpan.class);
                // This compares identity. Moving onto another span, or off every span, clears the
                // pressed state and the selection.
                if (currentLink != clickableSpan) {
                    clearTouch(buffer);
                }
                break;
            default:
                // Cancel and any other action release the pressed span before LinkMovementMethod
                // handles the event.
                clearTouch(buffer);
                super.onTouchEvent(widget, buffer, event);
                break;
        }
        // Every event is reported as consumed, whatever its action.
        return true;
    }

    /**
     * Does nothing if no span is tracked.
     */
    void clearTouch(Spannable buffer) {
        if (clickableSpan != null) {
            clickableSpan.setPressed(false);
            clickableSpan = null;
            Selection.removeSelection(buffer);
        }
    }
}
