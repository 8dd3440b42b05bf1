/*
 * Declares the single callback invoked when submit is clicked.
 */
package com.atlassian.mobilekit.module.editor

interface SubmitClickListener {
    fun onSubmitClicked()
}
