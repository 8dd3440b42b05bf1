package com.atlassian.android.common.ui.theme.aniamtion

/**
 * Animation theme configuration interface
 *
 * Contains any data required for activity to change appearance depending on the current theme.
 */
interface AnimationThemeConfig {
    /**
     * AnimationThemeActivity never calls this itself.
     */
    fun id(): Int
}
