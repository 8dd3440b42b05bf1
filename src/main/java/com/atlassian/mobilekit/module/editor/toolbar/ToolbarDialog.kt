package com.atlassian.mobilekit.module.editor.toolbar

import android.content.Context
import com.atlassian.mobilekit.editor.core.R
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The bottom sheet the toolbar shows its insert menu in, with the editor's sheet theme.
 */
class ToolbarDialog(context: Context) : BottomSheetDialog(context, R.style.EditorToolbarBottomSheetDialog)
