/*
 * Supplies editor initialization settings asynchronously as an RxJava Single from a Context.
 */
package com.atlassian.android.confluence.core.ui.page.editor.tinymce.model

import android.content.Context
import io.reactivex.Single

interface GetEditorSettingsUseCase {
    fun getSettings(context: Context): Single<EditorInitializationSettings>
}
