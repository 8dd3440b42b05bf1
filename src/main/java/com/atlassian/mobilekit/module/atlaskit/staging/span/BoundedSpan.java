/*
 * Declares a span that can report the rectangle it last occupied.
 */
package com.atlassian.mobilekit.module.atlaskit.staging.span;

import android.graphics.RectF;

public interface BoundedSpan {
    RectF getLatestBounds();
}
