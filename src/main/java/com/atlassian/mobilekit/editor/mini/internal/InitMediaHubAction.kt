/*
 * Stateless two-argument callback that initialises the given view's media hub from the given mini
 * editor component.
 */
package com.atlassian.mobilekit.editor.mini.internal

import com.atlassian.mobilekit.editor.mini.MiniEditorComponent

internal object InitMediaHubAction : (EditorLightView, MiniEditorComponent) -> Unit {
    override fun invoke(it: EditorLightView, component: MiniEditorComponent) {
        it.initMediaHub(component)
    }
}
