package com.atlassian.android.common.ui.theme

import androidx.annotation.IntDef
import androidx.appcompat.app.AppCompatDelegate

/**
 * Night mode values accepted by AppCompatDelegate
 */
@IntDef(value = [AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_YES])
@Retention(AnnotationRetention.SOURCE)
annotation class NightMode
