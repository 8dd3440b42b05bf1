package com.atlassian.mobilekit.module.feedback

import android.content.Context
import android.content.Intent

import com.atlassian.mobilekit.io.MiB

@Suppress("MagicNumber")
val maxMobileNetworkAttachmentsSize = 5.MiB.toBytes

/**
 * Matches text in the current locale and falls back to Bug.
 */
internal fun String.toIssueType(context: Context): IssueTypeModel =
    IssueTypeModel.values().find { this == context.getText(it.labelResId) } ?: IssueTypeModel.Bug

internal fun Intent.putLaunchSource(source: FeedbackLaunchSource) {
    // Other("shake") or Other("settings") is read back as Shake or Settings.
    putExtra("launch_source", when(source){
        is FeedbackLaunchSource.Shake -> "shake"
        is FeedbackLaunchSource.Settings -> "settings"
        is FeedbackLaunchSource.Other -> source.type
    })
}

internal fun Intent.getLaunchSource(): FeedbackLaunchSource {
    // A missing extra becomes Other("").
    val launchSource = getStringExtra("launch_source").orEmpty()
    return when(launchSource){
        "shake" -> FeedbackLaunchSource.Shake
        "settings" -> FeedbackLaunchSource.Settings
        else -> FeedbackLaunchSource.Other(launchSource)
    }
}
