/*
 * Builds a send intent that carries a content URI and grants the receiver read permission, then
 * launches it wrapped in a chooser titled with the given title.
 */
package com.atlassian.mobilekit.module.mediaservices.viewer.fetch.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Offers a file to the apps that can receive it, through the system share sheet.
 */
class ShareActivityStarter {

    fun start(context: Context, uri: Uri, mimeType: String, title: CharSequence?) {
        val send = Intent(Intent.ACTION_SEND)
            .setType(mimeType)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooser = Intent.createChooser(send, title)
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (context !is Activity) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(chooser)
    }
}
