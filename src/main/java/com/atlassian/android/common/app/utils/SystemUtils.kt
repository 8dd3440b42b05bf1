package com.atlassian.android.common.app.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.inputmethod.InputMethodManager
import com.atlassian.android.common.utils.StateUtils

/**
 * Utility functions that wrap system calls in the Android SDK
 *
 */
object SystemUtils {

    private val TAG = SystemUtils::class.java.simpleName
    /**
     * Threshold is in raw pixels, not dp. Any height gap beyond the status bar larger than this
     * counts as a soft keyboard being shown.
     */
    const val KEYBOARD_THRESHOLD = 150

    /**
     * Reads the platform's own status_bar_height dimension. getIdentifier returns 0 when it is
     * absent, so the result is then 0.
     */
    fun getStatusBarHeight(context: Context): Int {
        var result = 0
        val resources = context.resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    /**
     * Return a resource ID of a value stored with a particular [android.view.View]. It checks the context's theme
     * for an attribute referenced by the passed in resource ID.
     *
     * @param context
     * @param attr
     * @return
     */
    @JvmStatic
    fun getAttribute(context: Context, attr: Int): Int {
        // Get a reference to the theme's styled attributes so we can extract the attribute resource value
        val values = context.obtainStyledAttributes(intArrayOf(attr))
        // Get the resource ID of the item associated with the requested attribute
        val attribute = 0
        // Index 0 is the only attribute requested. The result is 0 when the theme has no resource
        // for it.
        val itemId = values.getResourceId(attribute, 0)
        // The value must be read before recycle(); the TypedArray must not be used after this.
        values.recycle()
        return itemId
    }

    /**
     * Helper function to get the data stored in the `data` field of a [TypedValue] after calling
     * `resolveAttribute` on the given theme.
     *
     * @param theme
     * @param id
     * @return
     */
    @JvmStatic
    fun resolveAttribute(theme: Resources.Theme, id: Int): Int {
        val typedValue = TypedValue()
        // resolveRefs is true, so references are followed to the final value. If the attribute is
        // not found, data keeps its default of 0.
        theme.resolveAttribute(id, typedValue, true)
        return typedValue.data
    }

    /**
     * Converts pixels to dp. This is more critical when we deal with values that need to be consistent, like padding,
     * margin and other layout based preferences, since we can't get consistent values in dp, but we can get predictable
     * result in pixels (treated as a pixel value based on the context's density).
     *
     * @param px
     * @param context
     * @return
     */
    @JvmStatic
    fun convertPixelsToDp(px: Int, context: Context): Int {
        val resources = context.resources
        val metrics = resources.displayMetrics
        // Divides by density relative to the 160 dpi baseline. For example, at 480 dpi the factor
        // is 3, so 90 px becomes 30 dp.
        return Math.round(px / (metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat()))
    }

    /**
     * Whether or not there is currently a keyboard available - hardware or software.
     *
     * @param window The activity window (so that drawing information can be gleaned from its decor view)
     * @return true when there is a keyboard available.
     */
    fun isAnyKeyboardAvailable(window: Window): Boolean {
        val context = window.context
        // Short-circuits: with a hardware keyboard present, no window measurements are taken.
        return SystemUtils.isHardKeyboardAvailable(context) || SystemUtils.isSoftKeyboardAvailable(window)
    }

    /**
     * Whether or not there is currently a hard keyboard available.
     *
     * @param context A context to pull Configuration details from.
     * @return true when there is a hard keyboard available.
     */
    fun isHardKeyboardAvailable(context: Context): Boolean {
        // Any value other than KEYBOARD_NOKEYS counts as a hardware keyboard, including
        // KEYBOARD_UNDEFINED.
        return context.resources.configuration.keyboard != Configuration.KEYBOARD_NOKEYS
    }

    /**
     * Whether or not there is currently a soft keyboard available.
     *
     * @param window The activity window (so that drawing information can be gleaned from its decor view)
     * @return true when there is a soft keyboard available.
     */
    fun isSoftKeyboardAvailable(window: Window): Boolean {
        // Example: a full height of 2400, a status bar of 80 and a visible frame of 1400 give 920.
        // That is above 150, so a keyboard is assumed.
        val heightDiff = SystemUtils.getFullScreenHeight(window) - SystemUtils.getStatusBarHeight(window.context) - SystemUtils.getAvailableScreenHeight(window)
        return heightDiff > SystemUtils.KEYBOARD_THRESHOLD
    }

    private fun getFullScreenHeight(window: Window): Int {
        val displayMetrics = DisplayMetrics()
        window.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    private fun getAvailableScreenHeight(window: Window): Int {
        val visibleFrame = Rect()
        // The visible display frame excludes areas covered by system windows such as the soft
        // keyboard.
        window.decorView.getWindowVisibleDisplayFrame(visibleFrame)
        return visibleFrame.height()
    }

    /**
     * Shows the soft keyboard.
     *
     * @param target View for which to show soft keyboard on.  If you're inside an activity this view will be the
     * rootView.  The id is android.R.id.content. Or use the convenience method
     * [.toggleSoftKeyboard].
     * @param flags Additional bit flags, see [InputMethodManager.showSoftInput]
     */
    @JvmStatic
    @JvmOverloads
    fun showSoftKeyboard(target: View, flags: Int = InputMethodManager.SHOW_FORCED) {
        StateUtils.checkNotNull(target, "SystemUtils::showSoftKeyboard() target cannot be null")
        val imm = target.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(target, flags)
    }

    /**
     * Toggles the soft keyboard - opens if hidden, closes if open.
     *
     * @param target View for which to show soft keyboard on.  If you're inside an activity this view will be the
     * rootView.  The id is android.R.id.content. Or use the convenience method
     * [.toggleSoftKeyboard].
     * @param showFlags This is optional. see [InputMethodManager.toggleSoftInput]
     * @param hideFlags This is optional. see [InputMethodManager.toggleSoftInput]
     */
    @JvmStatic
    @JvmOverloads
    fun toggleSoftKeyboard(target: View, showFlags: Int = InputMethodManager.SHOW_FORCED, hideFlags: Int = InputMethodManager.HIDE_IMPLICIT_ONLY) {
        StateUtils.checkNotNull(target, "SystemUtils::toggleSoftKeyboard() target cannot be null")
        // toggleSoftInput takes no view, so focus is moved first. This makes the target the view
        // that receives input.
        target.requestFocus()
        val imm = target.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(showFlags, hideFlags)
    }

    @JvmStatic
    fun hideSoftKeyboard(target: View) {
        val inputManager = target.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the target's window token, so the target needs to be attached to a window.
        inputManager.hideSoftInputFromWindow(target.windowToken, 0)
    }

    @JvmStatic
    fun hideSoftKeyboard(activity: Activity) {
        val view = activity.currentFocus
        // When nothing has focus, a new View stands in so that a null currentFocus does not throw.
        val v = if (view == null) View(activity) else view
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    /**
     * Shows the soft keyboard then performs the desired action. This method will skip showing the keyboard in the case
     * that a keyboard is already available and proceed straight to performing the relevant action.
     *
     * @param window The current activity window to which the keyboard will be invoked.
     * @param target The view on which to invoke the keyboard.
     * @param action A [Runnable] containing a UI action to perform once the keyboard has been shown.
     */
    @JvmStatic
    fun runWithKeyboard(window: Window, target: View, action: Runnable) {
        // With a hardware keyboard present, no soft keyboard is requested. The action runs
        // synchronously on the calling thread.
        if (SystemUtils.isAnyKeyboardAvailable(window)) {
            // We don't need to show the keyboard - we can just proceed to the relevant action immediately.
            action.run()
        } else {
            // No keyboard is currently available, so first show the keyboard.
            SystemUtils.showSoftKeyboard(target)
            // Then proceed to the relevant action once it's been shown.
            SystemUtils.runOnKeyboardUp(window, action)
        }
    }

    /**
     * Perform the desired action once the keyboard is up.
     *
     * @param window The current activity window to which the keyboard will be invoked.
     * @param action A [Runnable] containing a UI action to perform once the keyboard has been shown.
     * This code will always run on the UI thread.
     */
    fun runOnKeyboardUp(window: Window, action: Runnable) {
        SystemUtils.runOnKeyboardState(window, action, true)
    }

    /**
     * Perform the desired action once the keyboard is down.
     *
     * @param window The current activity window to which the keyboard will be invoked.
     * @param action A [Runnable] containing a UI action to perform once the keyboard has been hidden.
     * This code will always run on the UI thread.
     */
    @JvmStatic
    fun runOnKeyboardDown(window: Window, action: Runnable) {
        SystemUtils.runOnKeyboardState(window, action, false)
    }

    /**
     * Runs a given action when keyboard is in expected state
     *
     * @param window The current activity window to which the keyboard will be invoked.
     * @param action A [Runnable] containing a UI action to perform once the keyboard has shown or hidden.
     * This code will always run on the UI thread.
     * @param onKeyboardUp `true` if to invoke the action after keyboard is up or `false` if after it is down.
     */
    private fun runOnKeyboardState(window: Window, action: Runnable, onKeyboardUp: Boolean) {
        // The listener is not checked on registration. If the keyboard is already in the wanted
        // state, the action waits for the next layout pass.
        val decorView = window.decorView
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val keyboardUp = SystemUtils.isSoftKeyboardAvailable(window)
                // Same as keyboardUp == onKeyboardUp.
                if (!(keyboardUp xor onKeyboardUp)) {
                    // Re-read from the decor view, because the observer captured at registration
                    // may no longer be alive.
                    val observer = decorView.viewTreeObserver

                    if (observer.isAlive) {
                        // Removed before running, so the action runs at most once. If the wanted
                        // state is never reached, the listener stays registered.
                        removeGlobalListener(observer, this)
                        action.run()
                    }
                }
            }
        }

        decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    internal fun removeGlobalListener(vto: ViewTreeObserver, listener: ViewTreeObserver.OnGlobalLayoutListener) {
        vto.removeOnGlobalLayoutListener(listener)
    }
}
