/*
 * Enumerates seven theme options, each carrying a lowercase string held in its value property.
 */
package com.atlassian.android.confluence.core.analytics

enum class ThemeProperty(val value: String) {
    OPTION_SYSTEM("system"),

    OPTION_DARK("dark"),

    OPTION_LIGHT("light"),

    OPTION_LIGHT_SYSTEM("light_system"),

    OPTION_DARK_SYSTEM("dark_system"),

    OPTION_LIGHT_STRICT("light_strict"),

    OPTION_DARK_STRICT("dark_strict")
}
