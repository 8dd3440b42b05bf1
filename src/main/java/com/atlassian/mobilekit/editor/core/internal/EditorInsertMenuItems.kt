/*
 * Lists the entries of the editor's Insert menu as PopupItem constants, each built from a string
 * resource label, a drawable icon and an action lambda. A caller holding a ToolbarCallback runs an
 * item's action to forward the choice to exactly one callback method. Attach, camera and file
 * entries pass the "insertMenu" source string, the action and link entries pass an INSERT_MENU
 * analytics value, and the rest pass nothing. Declaration order sets the order of values().
 */
package com.atlassian.mobilekit.editor.core.internal

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.atlassian.mobilekit.editor.core.R
import com.atlassian.mobilekit.module.editor.EditorAnalyticsTracker
import com.atlassian.mobilekit.module.editor.ToolbarCallback
import com.atlassian.mobilekit.module.editor.toolbar.PopupItem

/**
 * Items that can be presented in the "Insert" menu
 */
internal enum class EditorInsertMenuItems(
    @StringRes override val label: Int,
    @DrawableRes override val icon: Int,
    override val action: (ToolbarCallback) -> Unit
) : PopupItem {
    /**
     * Label and icon hold resource IDs, as the StringRes and DrawableRes annotations require, so
     * they must be resolved against resources before display.
     */
    IMAGE(
        R.string.editor_insert_menu_insert_photo,
        R.drawable.ic_insert_photo,
        { it.onInsertAttachClicked("insertMenu") }
    ),

    /**
     * Uses the same icon as FROM_CAMERA_IMAGIFY, so the two imagify entries differ only by label
     * and callback.
     */
    IMAGE_IMAGIFY(
        R.string.editor_insert_menu_insert_photo_imagify,
        R.drawable.ic_transcribe_photo,
        { it.onInsertAttachImagifyClicked("insertMenu") }
    ),

    FROM_CAMERA(
        R.string.editor_insert_menu_take_photo,
        R.drawable.ic_insert_camera,
        { it.onInsertFromCameraClicked("insertMenu") }
    ),

    FROM_CAMERA_IMAGIFY(
        R.string.editor_insert_menu_take_photo_imagify,
        R.drawable.ic_transcribe_photo,
        { it.onInsertFromCameraImagifyClicked("insertMenu") }
    ),

    /**
     * Unlike the photo entries, its callback takes no source string.
     */
    FROM_VIDEO_CAMERA(
        R.string.editor_insert_menu_record_video,
        R.drawable.ic_insert_video,
        { it.onInsertVideoFromCameraClicked() }
    ),

    FILE(
        R.string.editor_insert_menu_insert_document,
        R.drawable.ic_insert_document,
        { it.onInsertFileClicked("insertMenu") }
    ),

    CODEBLOCK(
        R.string.editor_insert_menu_insert_codeblock,
        R.drawable.ic_insert_code,
        { it.onInsertCodeBlockClicked() },
    ),

    DATE(
        R.string.editor_insert_menu_insert_date,
        R.drawable.ak_calendar,
        { it.insertDate() }
    ),

    /**
     * Passes a typed analytics value instead of the "insertMenu" string used by the attach
     * entries; LINK does the same with its own trigger type.
     */
    ACTION(
        R.string.editor_insert_menu_insert_action,
        R.drawable.ic_insert_action,
        { it.onInsertActionBlockClicked(EditorAnalyticsTracker.InputMethodForActionNodes.INSERT_MENU) }
    ),

    DECISION(
        R.string.editor_insert_menu_insert_decision,
        R.drawable.ic_insert_decision,
        { it.onInsertDecisionBlockClicked() }
    ),

    LINK(
        R.string.editor_insert_menu_insert_link,
        R.drawable.ak_ic_link,
        { it.onInsertLinkClicked(EditorAnalyticsTracker.TriggerForLinkDialogCreation.INSERT_MENU) }
    ),

    BLOCKQUOTE(
        R.string.editor_insert_menu_insert_block_quote,
        R.drawable.ic_insert_quote,
        { it.onInsertBlockQuoteClicked() }
    ),

    PANEL(
        R.string.editor_insert_menu_insert_panel,
        R.drawable.ic_insert_info_panel,
        { it.onInsertPanelClicked() }
    ),

    STATUS(
        R.string.editor_insert_menu_insert_status,
        R.drawable.ic_insert_status,
        { it.onInsertStatusClicked() }
    ),

    DRAWING(
        R.string.editor_insert_menu_insert_drawing,
        R.drawable.ic_insert_drawing,
        { it.onInsertDrawingClicked() }
    ),

    TABLE(
        R.string.editor_insert_menu_insert_table,
        R.drawable.ic_insert_table,
        { it.onInsertTableClicked() }
    ),

    DIVIDER(
        R.string.editor_insert_menu_insert_divider,
        R.drawable.ic_insert_divider,
        { it.onInsertDividerClicked() }
    ),

    /**
     * Last constant; a new entry's position in this list sets its ordinal and its place in
     * values().
     */
    EXPAND(
        R.string.editor_insert_menu_insert_expand,
        R.drawable.ic_insert_expand,
        { it.onInsertExpandClicked() }
    )
}
