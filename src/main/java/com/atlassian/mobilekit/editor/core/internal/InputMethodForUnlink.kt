package com.atlassian.mobilekit.editor.core.internal

/**
 * List of input methods through which the unlink node event can occur
 */
enum class InputMethodForUnlink {
    /**
     * Floating toolbar
     */
    FLOATING_TOOLBAR,

    /**
     * Adaptive toolbar
     */
    ADAPTIVE_TOOLBAR
}
