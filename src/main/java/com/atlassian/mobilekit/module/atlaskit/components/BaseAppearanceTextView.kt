/*
 * Text view whose background is built from an appearance and a shape. Setting either rebuilds it
 * using the other's current value, and subclasses react through onAppearanceUpdated.
 */
package com.atlassian.mobilekit.module.atlaskit.components

import android.content.Context
import android.util.AttributeSet
import com.atlassian.mobilekit.module.atlaskit.components.secure.view.SecureTextView

abstract class BaseAppearanceTextView<T : BaseAppearance>(
    defaultAppearance: T,
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : SecureTextView(context, attrs, defStyleAttr) {

    /**
     * Initial values don't run the setters, so no background is built until one of them is
     * assigned.
     */
    var appearance: T = defaultAppearance
        set(value) {
            field = value
            background = value.createBackground(context, shape)
            onAppearanceUpdated(value)
        }

    // Called after a new appearance has been applied
    internal open fun onAppearanceUpdated(newAppearance: T) {}

    var shape: BaseAppearance.Shape = BaseAppearance.Shape.roundedRect
        set(value) {
            field = value
            background = appearance.createBackground(context, value)
        }
}
