/*
 * Pairs a base URL with editor template text for initialization.
 */
package com.atlassian.android.confluence.core.ui.page.editor.tinymce.model

data class EditorInitializationSettings(
    val baseUrl: String,
    val template: String
)
