/*
 * Click contract for spans; pressed-state feedback is optional and ignored by default.
 */
package com.atlassian.mobilekit.module.atlaskit.staging.span;

import android.view.View;

public interface ClickableSpan {
    void onClick(View widget);
    default void setPressed(boolean pressed) {}
}
