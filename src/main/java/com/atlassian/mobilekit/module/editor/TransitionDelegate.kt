/*
 * onSaveInstanceState may give null, while onRestoreInstanceState takes only a non-null state.
 * Callers should skip restoring when nothing was saved.
 */
package com.atlassian.mobilekit.module.editor

import android.os.Parcelable

/**
 * What a toolbar keeps across state changes: its saved state, its enabled state and the insert
 * menu (a bottom sheet, or a popup when asked).
 */
interface TransitionDelegate {
    fun onSaveInstanceState(): Parcelable?
    fun onRestoreInstanceState(state: Parcelable)
    fun setEnabled(enabled: Boolean)
    fun showInsertMenu(popup: Boolean = false)
}
