/*
 * Shows a fixed error state for any error: the image, heading and body resources given at
 * construction are bound to the view, whatever the throwable is.
 */
package com.atlassian.android.confluence.core.errors.resolver

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.atlassian.android.common.ui.aui.EmptyStateView
import com.atlassian.android.processor.resolvers.Resolver

/** Displays an error state (image, title and body text). */
class EmptyStateErrorResolver(
    private val errorStateView: EmptyStateView,
    @DrawableRes
    private val imageRes: Int,
    @StringRes
    private val headingTextRes: Int,
    @StringRes
    private val bodyTextRes: Int
) : Resolver {

    override fun resolve(e: Throwable): Boolean {
        // The throwable is never inspected, so every error type produces the same screen, and the
        // method returns true.
        errorStateView.bind(imageRes, headingTextRes, bodyTextRes)
        return true
    }
}
