/*
 * Reads a light or dark editor HTML template from app assets, picked by night mode, and pairs it
 * with the account base URL.
 */
package com.atlassian.android.confluence.core.ui.page.editor.tinymce.model

import android.content.Context
import android.content.res.Configuration
import com.atlassian.android.common.app.utils.FileUtils
import com.atlassian.android.confluence.core.model.model.user.Account
import io.reactivex.Single

class GetEditorSettingsUseCaseImpl(
    private val account: Account
) : GetEditorSettingsUseCase {
    override fun getSettings(context: Context): Single<EditorInitializationSettings> {
        return Single
            .fromCallable { FileUtils.getStringFromAsset(context.assets, getTemplateFilePath(context)) }
            .map { content -> EditorInitializationSettings(account.baseUrl.toString(), content) }
    }

    private fun getTemplateFilePath(context: Context): String {
        // Only UI_MODE_NIGHT_YES picks dark; NO or UNDEFINED falls back to light.
        val isDarkMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        return if (isDarkMode) "editor/template_dark.html" else "editor/template_light.html"
    }

    companion object {
    }
}
