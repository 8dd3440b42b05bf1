package com.atlassian.android.confluence.core.ui.page.editor

/**
 * interface used to broker dynamic instances of the IEditorFragment
 * Can be used by the host to switch instance on the fly between new and old editor
 */
interface IEditorFragment : OnBackPressHandler {
    /**
     * override to react when the host is switching instance. Should be handled the same way than
     * the part of the flow to relaunch an editor instance
     */
    fun onSwitchInstanceRequested(onReadyToSwitch: (String) -> Unit)
}
