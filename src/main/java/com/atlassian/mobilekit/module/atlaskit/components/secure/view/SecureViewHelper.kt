/*
 * Central policy switch for the secure views, backed by two DevicePolicy flags read on every call.
 * Views ask it whether to enforce, then get back secure replacements for callbacks, action modes
 * and transformation methods, or their own input unchanged. Enforcement means either flag is set,
 * but key-shortcut blocking looks only at the clipboard flag.
 */
package com.atlassian.mobilekit.module.atlaskit.components.secure.view

import android.os.Build
import android.text.method.TransformationMethod
import android.view.ActionMode
import android.view.KeyEvent
import com.atlassian.mobilekit.devicepolicy.DevicePolicy

object SecureViewHelper {
    /**
     * Smaller set used for context-menu actions: copy, cut and share.
     */
    private val restrictedMenuItems = arrayOf(android.R.id.copy, android.R.id.cut, android.R.id.shareText)
    private val baseIdArr = listOf(android.R.id.copy, android.R.id.cut, android.R.id.shareText, android.R.id.addToDictionary, android.R.id.message)
    /**
     * Wider set stripped from action-mode menus. API 28 and later also remove textAssist.
     */
    internal val restrictedIds = if (Build.VERSION.SDK_INT >= 28) {
        baseIdArr.plus(android.R.id.textAssist)
    } else {
        baseIdArr
    }

    internal fun shouldEnforceSecurity(): Boolean {
        return isClipboardRestricted() || isDataExportRestricted()
    }

    internal fun checkForKeyShortcut(event: KeyEvent): Boolean {
        // Ctrl and Ctrl+Shift shortcuts are blocked while the clipboard is restricted
        if (SecureViewHelper.isClipboardRestricted() && (event.hasModifiers(KeyEvent.META_CTRL_ON) || event.hasModifiers(KeyEvent.META_CTRL_ON or KeyEvent.META_SHIFT_ON))) {
            return true
        }
        return false
    }

    internal fun isRestrictedMenuItem(id: Int): Boolean {
        if (SecureViewHelper.shouldEnforceSecurity() && restrictedMenuItems.contains(id)) {
            return true
        }
        return false
    }

    /**
     * Under enforcement the given callback is dropped entirely, and the secure callback wraps
     * nothing.
     */
    internal fun getActionModeCallback(actionModeCallback: ActionMode.Callback?): ActionMode.Callback? {
        return if (shouldEnforceSecurity()) {
            SecureActionModeCallback2(null)
        } else {
            actionModeCallback
        }
    }

    /**
     * Unlike the plain-callback variant, the given Callback2 is kept inside the secure wrapper, so
     * it still gets destroy and content-rect calls.
     */
    internal fun getActionModeCallback2(actionModeCallback2: ActionMode.Callback2?): ActionMode.Callback2? {
        return if (shouldEnforceSecurity()) {
            SecureActionModeCallback2(actionModeCallback2)
        } else {
            actionModeCallback2
        }
    }

    /**
     * Null tells the caller to start its normal action mode.
     */
    internal fun getActionMode(): ActionMode? {
        return if (shouldEnforceSecurity()) {
            SecureActionMode()
        } else {
            null
        }
    }

    internal fun getTransformationMethod(transformationMethod: TransformationMethod?): TransformationMethod? {
        return if (shouldEnforceSecurity()) {
            SecureTransformationMethod(transformationMethod)
        } else {
            transformationMethod
        }
    }

    private fun isDataExportRestricted(): Boolean {
        return DevicePolicy.enforceDataExportRestriction
    }

    internal fun isClipboardRestricted(): Boolean {
        return DevicePolicy.enforceClipboardRestriction
    }
}
