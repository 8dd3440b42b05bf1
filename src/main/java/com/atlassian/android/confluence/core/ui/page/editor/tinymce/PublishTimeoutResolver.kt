package com.atlassian.android.confluence.core.ui.page.editor.tinymce

import android.view.View

import com.atlassian.android.processor.resolvers.SnackBarResolver
import com.atlassian.confluence.server.R
import com.google.android.material.snackbar.Snackbar

/**
 * Shows the publish timeout snackbar after hiding the editor's loading state.
 */
class PublishTimeoutResolver(view: View, private val fragment: EditorFragment) :
    SnackBarResolver(view, R.string.publish_page_error_timeout_message, Snackbar.LENGTH_LONG) {

    override fun resolve(throwable: Throwable): Boolean {
        // Only ever show a snackbar so make sure the loading view is hidden
        fragment.hideLoading()
        // The base snackbar result is returned unchanged, so the error counts as handled exactly
        // when the snackbar resolver says it is.
        return super.resolve(throwable)
    }
}
