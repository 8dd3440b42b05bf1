package com.atlassian.android.confluence.core.ui.page.editor

/**
 * implemented by the editor host to pass hiding the toolbar to the editor instance hosted
 */
interface EditorHost : ToolbarController {

}
