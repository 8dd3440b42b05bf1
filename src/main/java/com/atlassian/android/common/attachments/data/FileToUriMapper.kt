/*
 * Turns a file into a content Uri through the AndroidX FileProvider, using the injected authority
 * and the application context.
 */
package com.atlassian.android.common.attachments.data

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

open class FileToUriMapper(
    app: Application,
    @Authority private val authority: String
) {

    private val context: Context = app.applicationContext

    open fun map(file: File): Uri = FileProvider.getUriForFile(context, authority, file)
}
