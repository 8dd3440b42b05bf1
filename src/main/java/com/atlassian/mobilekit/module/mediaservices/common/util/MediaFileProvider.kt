/*
 * Builds the FileProvider authority string from the host's package name.
 */
package com.atlassian.mobilekit.module.mediaservices.common.util

import android.content.Context

/**
 * The file provider through which the media components hand files to other apps (shared files,
 * camera output); it is declared by the host app with the paths of res/xml/media_file_paths.
 */
object MediaFileProvider {

    @JvmStatic
    fun authority(context: Context): String = "${context.packageName}.mediaservices.fileprovider"
}
