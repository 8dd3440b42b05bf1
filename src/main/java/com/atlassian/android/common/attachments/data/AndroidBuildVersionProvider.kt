/*
 * Reports whether the device's Android SDK level is Oreo (API 26) or higher.
 */
package com.atlassian.android.common.attachments.data

import android.os.Build

class AndroidBuildVersionProvider : BuildVersionProvider {
    override fun isOreoOrAbove(): Boolean = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
}
