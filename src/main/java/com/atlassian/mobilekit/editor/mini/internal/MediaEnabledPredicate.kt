/*
 * Singleton predicate that is true exactly when the given view reports media as enabled.
 */
package com.atlassian.mobilekit.editor.mini.internal

import com.atlassian.mobilekit.javaextensions.Predicate

internal object MediaEnabledPredicate : Predicate<EditorLightView> {
    override fun apply(t: EditorLightView): Boolean {
        return t.isMediaEnabled
    }
}
