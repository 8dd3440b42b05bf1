/*
 * Sends the editor's analytics events through the inherited analyticsTracker, which is set up with
 * the "editor" source and package and, when an appearance is given, a default appearance
 * attribute. Each public track method builds one event from an event type, an action string, a
 * subject, an optional subject id and an attribute map, and sends nothing when analyticsTracker is
 * null. Two pieces of state link calls: a mention flag that the next mention type-ahead event
 * reads and clears, and the last opened media picker, which later decides the input method of a
 * media insert. When the editor stops, the content tree is walked to count node kinds, and these
 * counts go out with the stop event.
 */
package com.atlassian.mobilekit.module.editor

import androidx.annotation.Keep
import com.atlassian.mobilekit.fabric.analytics.EventType
import com.atlassian.mobilekit.fabric.analytics.FabricAnalyticsTracker
import com.atlassian.mobilekit.fabric.analytics.PlatformType
import com.atlassian.mobilekit.module.core.analytics.interfaces.AnalyticsContextProvider
import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.editor.content.Type
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaUploadItem
import com.google.gson.Gson
import java.util.ArrayDeque

/**
 * A null appearance gives an empty default attribute map, so no appearance key is added to events;
 * otherwise its typeNameString is sent under "appearance".
 */
class EditorAnalyticsTracker(
    analyticsContextProvider: AnalyticsContextProvider?,
    private val platformType: PlatformType,
    appearance: EditorConfigurations.Appearance? = null,
    bridgeVersion: String? = null
) : FabricAnalyticsTracker(
    analyticsContextProvider,
    SOURCE,
    platformType,
    PACKAGE_NAME,
    bridgeVersion,
    appearance?.let { mapOf(EditorAnalyticsAttribute.APPEARANCE to it.typeNameString) }
        ?: emptyMap()
) {
    // Holds for exactly one mention type-ahead event: setMentionInvokedFromToolbar must run before
    // trackMentionTypeAheadInvoked for that event to report toolbar.
    private var isMentionFromToolbar: Boolean = false
    // Written by the image, camera and file picker methods and never cleared in this class, so a
    // media insert reports whichever of these ran last, even if that was long before.
    internal var lastOpenedMediaPicker: MediaPickerType? = null
    private var isCollaborativeEditingPolling: Boolean = true
    private var isCollaborativeEditingConnected: Boolean = true

    private val gson = Gson()

    /**
     * Called when the editor is started in a view
     */
    fun trackStarted() {
        // The platform is read from the constructor's platformType on every call, so start and
        // stop events always carry the same platform value.
        analyticsTracker?.track(
            eventType = EventType.UI,
            action = "started",
            editorActionSubject = EditorActionSubject.EDITOR,
            actionSubjectAttributes = mapOf(EditorAnalyticsAttribute.PLATFORM to platformType.typeNameString)
        )
    }

    /**
     * Called when the editor is stopped in a view
     */
    fun trackStopped(content: Content) {
        // The whole content tree is walked on each stop call before the event is built; the node
        // counts arrive nested under "nodeCount", so they cannot overwrite the inputMethod or
        // platform keys when the maps are joined with plus.
        val nodeAttributes = gatherContentAttributes(content)
        analyticsTracker?.track(
            eventType = EventType.UI,
            action = "stopped",
            editorActionSubject = EditorActionSubject.EDITOR,
            actionSubjectAttributes = mapOf(
                EditorAnalyticsAttribute.INPUT_METHOD to EditorAnalyticsAttribute.TOOLBAR,
                EditorAnalyticsAttribute.PLATFORM to platformType.typeNameString
            ) + nodeAttributes
        )
    }

    /**
     * Called when emoji type ahead is invoked.
     */
    fun trackEmojiTypeaheadInvoked() {
        analyticsTracker?.track(
            eventType = EventType.UI,
            action = "invoked",
            editorActionSubject = EditorActionSubject.TYPEAHEAD,
            editorActionSubjectId = EditorActionSubjectIds.EMOJI_TYPE_AHEAD,
            actionSubjectAttributes = mapOf(EditorAnalyticsAttribute.INPUT_METHOD to EditorAnalyticsAttribute.KEYBOARD)
        )
    }

    /**
     * Called when mention type ahead is invoked.
     */
    fun trackMentionTypeAheadInvoked() {
        // Example: after setMentionInvokedFromToolbar the next call reports "toolbar"; a second
        // call with no setter in between reports "keyboard", because the flag is reset below.
        val inputMethod = if (isMentionFromToolbar) EditorAnalyticsAttribute.TOOLBAR else EditorAnalyticsAttribute.KEYBOARD
        analyticsTracker?.track(
            eventType = EventType.UI,
            action = "invoked",
            editorActionSubject = EditorActionSubject.TYPEAHEAD,
            editorActionSubjectId = EditorActionSubjectIds.MENTION_TYPE_AHEAD,
            actionSubjectAttributes = mapOf(
                EditorAnalyticsAttribute.INPUT_METHOD to inputMethod
            )
        )
        // Always reset after tracking so that later we know the default/fallback inputMethod.
        isMentionFromToolbar = false
    }

    // Only sets the flag; no event is sent until trackMentionTypeAheadInvoked runs.
    fun setMentionInvokedFromToolbar() {
        isMentionFromToolbar = true
    }

    /**
     * Called when style menu is opened.
     */
    fun trackOpenedStyleMenu() {
        analyticsTracker?.track(
            eventType = EventType.UI,
            action = "opened",
            editorActionSubject = EditorActionSubject.MENU,
            editorActionSubjectId = EditorActionSubjectIds.STYLE_MENU
        )
    }

    /**
     * Called when emoji picker opened.
     */
    fun trackOpenedEmojiPicker() {
        analyticsTracker?.track(
            eventType = EventType.UI,
            action = "opened",
            editorActionSubject = EditorActionSubject.PICKER,
            editorActionSubjectId = EditorActionSubjectIds.EMOJI_PICKER,
            actionSubjectAttributes = mapOf(
                EditorAnalyticsAttribute.INPUT_METHOD to EditorAnalyticsAttribute.TOOLBAR
            )
        )
    }

    /**
     * Called when image picker opened.
     */
    fun trackOpenedImagePicker(inputMethod: String) {
        analyticsTracker?.track(
            eventType = EventType.UI,
            action = "opened",
            editorActionSubject = EditorActionSubject.PICKER,
            editorActionSubjectId = EditorActionSubjectIds.CAMERA_ROLL,
            actionSubjectAttributes = mapOf(
                EditorAnalyticsAttribute.INPUT_METHOD to inputMethod
            )
        )
        // The image picker records FILE_PICKER, not a picker of its own, so a later
        // trackInsertMedia reports "filePicker" as the input method.
        lastOpenedMediaPicker = MediaPickerType.FILE_PICKER
    }

    /**
     * Called when the camera is opened to take a photo
     */
    fun trackOpenedCamera(inputMethod: String) {
        analyticsTracker?.track(
            eventType = EventType.UI,
            action = "opened",
            editorActionSubject = EditorActionSubject.PICKER,
            editorActionSubjectId = EditorActionSubjectIds.CAMERA,
            actionSubjectAttributes = mapOf(
                EditorAnalyticsAttribute.INPUT_METHOD to inputMethod
            )
        )
        lastOpenedMediaPicker = MediaPickerType.CAMERA
    }

    /**
     * Called when the file picker opened.
     */
    fun trackOpenedFilePicker(inputMethod: String) {
        analyticsTracker?.track(
            eventType = EventType.UI,
            action = "opened",
            editorActionSubject = EditorActionSubject.PICKER,
            editorActionSubjectId = EditorActionSubjectIds.FILE_PICKER,
            actionSubjectAttributes = mapOf(
                EditorAnalyticsAttribute.INPUT_METHOD to inputMethod
            )
        )
        lastOpenedMediaPicker = MediaPickerType.FILE_PICKER
    }

    /**
     * Called when the format has been selected.
     */
    fun trackFormatted(actionSubjectId: String, inputMethod: String) {
        // The subject id comes from the caller without any check, so whatever string is passed is
        // sent as is.
        analyticsTracker?.track(
            eventType = EventType.TRACK,
            action = "formatted",
            editorActionSubject = EditorActionSubject.TEXT,
            editorActionSubjectId = actionSubjectId,
            actionSubjectAttributes = mapOf(
                EditorAnalyticsAttribute.INPUT_METHOD to inputMethod
            )
        )
    }

    /**
     * Called when insert toolbar menu is opened.
     */
    fun trackOpenedInsertMenu() {
        analyticsTracker?.track(
            eventType = EventType.UI,
            action = "opened",
            editorActionSubject = EditorActionSubject.MENU,
            editorActionSubjectId = EditorActionSubjectIds.INSERT_MENU
        )
    }

    /**
     * Called when an emoji has been inserted.
     */
    fun trackInsertEmoji(inputMethod: String) {
        analyticsTracker?.track(
            eventType = EventType.TRACK,
            action = "inserted",
            editorActionSubject = EditorActionSubject.DOCUMENT,
            editorActionSubjectId = EditorActionSubjectIds.EMOJI,
            actionSubjectAttributes = mapOf(
                EditorAnalyticsAttribute.INPUT_METHOD to inputMethod
            )
        )
    }

    /**
     * Called when an emoji has been deleted.
     */
    fun trackDeleteEmoji() {
        analyticsTracker?.track(
            eventType = EventType.TRACK,
            action = "deleted",
            editorActionSubject = EditorActionSubject.EMOJI
        )
    }

    /**
     * Called when a mention has been inserted.
     */
    fun trackInsertMention() {
        // A mention insert always reports "typeAhead", whatever isMentionFromToolbar holds; that
        // flag only affects the type-ahead invoked event.
        val inputMethod = EditorAnalyticsAttribute.TYPEAHEAD
        analyticsTracker?.track(
            eventType = EventType.TRACK,
            action = "inserted",
            editorActionSubject = EditorActionSubject.DOCUMENT,
            editorActionSubjectId = EditorActionSubjectIds.MENTION,
            actionSubjectAttributes = mapOf(
                EditorAnalyticsAttribute.INPUT_METHOD to inputMethod
            )
        )
    }

    /**
     * Called when a mention has been deleted.
     */
    fun trackDeleteMention() {
        analyticsTracker?.track(
            eventType = EventType.TRACK,
            action = "deleted",
            editorActionSubject = EditorActionSubject.MENTION
        )
    }

    /**
     * Called when an action block has been inserted into the document.
     */
    fun trackInsertActionBlock() {
        // Action block inserts always report "toolbar" as the input method; no caller value can
        // change it.
        val inputMethod = EditorAnalyticsAttribute.TOOLBAR

        analyticsTracker?.track(
            eventType = EventType.TRACK,
            action = "inserted",
            editorActionSubject = EditorActionSubject.DOCUMENT,
            editorActionSubjectId = EditorActionSubjectIds.ACTION,
            actionSubjectAttributes = mapOf(
                EditorAnalyticsAttribute.INPUT_METHOD to inputMethod
            )
        )
    }

    /**
     * Called when an action block has been deleted from the document.
     */
    fun trackDeleteActionBlock() {
        val inputMethod = EditorAnalyticsAttribute.TOOLBAR

        analyticsTracker?.track(
            eventType = EventType.TRACK,
            action = "deleted",
            editorActionSubject = EditorActionSubject.DOCUMENT,
            editorActionSubjectId = EditorActionSubjectIds.ACTION,
            actionSubjectAttributes = mapOf(
                EditorAnalyticsAttribute.INPUT_METHOD to inputMethod
            )
        )
    }

    /**
     * Called when a decision block has been inserted into the document.
     */
    fun trackInsertDecisionBlock() {
        val inputMethod = EditorAnalyticsAttribute.TOOLBAR

        analyticsTracker?.track(
            eventType = EventType.TRACK,
            action = "inserted",
            editorActionSubject = EditorActionSubject.DOCUMENT,
            editorActionSubjectId = EditorActionSubjectIds.DECISION,
            actionSubjectAttributes = mapOf(
                EditorAnalyticsAttribute.INPUT_METHOD to inputMethod
            )
        )
    }

    /**
     * Called when a decision block has been deleted from the document.
     */
    fun trackDeleteDecisionBlock() {
        val inputMethod = EditorAnalyticsAttribute.TOOLBAR

        analyticsTracker?.track(
            eventType = EventType.TRACK,
            action = "deleted",
            editorActionSubject = EditorActionSubject.DOCUMENT,
            editorActionSubjectId = EditorActionSubjectIds.DECISION,
            actionSubjectAttributes = mapOf(
                EditorAnalyticsAttribute.INPUT_METHOD to inputMethod
            )
        )
    }

    /**
     * Called when a media block has been inserted into the document.
     */
    fun trackInsertMedia(mediaUploadItem: MediaUploadItem) {
        // Falls back to an empty string when no picker has been recorded yet, so the inputMethod
        // key is still present in the attribute map.
        val inputMethod = lastOpenedMediaPicker?.pickerTypeString ?: ""
        // Read from the item's MIME type, not from a file name; see getFileExtension for the
        // fallbacks.
        val fileExtension = mediaUploadItem.getFileExtension()

        analyticsTracker?.track(
            eventType = EventType.TRACK,
            action = "inserted",
            editorActionSubject = EditorActionSubject.DOCUMENT,
            editorActionSubjectId = EditorActionSubjectIds.MEDIA,
            actionSubjectAttributes = mapOf(
                EditorAnalyticsAttribute.INPUT_METHOD to inputMethod,
                EditorAnalyticsAttribute.FILE_EXTENSION to fileExtension
            )
        )
    }

    // Declared on a nullable receiver, so a null item gives "unknown". Example: "image/jpeg" gives
    // "jpeg"; a type with no slash, such as "jpeg", gives "unknown"; "image/" gives an empty
    // string.
    private fun MediaUploadItem?.getFileExtension(): String {
        val mimeType = this?.mimeType
        return mimeType?.substringAfterLast('/', "unknown") ?: "unknown"
    }

    /**
     * Called when a media block has been deleted from the document.
     */
    fun trackDeleteMedia() {
        analyticsTracker?.track(
            eventType = EventType.TRACK,
            action = "deleted",
            editorActionSubject = EditorActionSubject.MEDIA_CARD
        )
    }

    /**
     * Call when the camera insert menu item is clicked
     */
    fun trackInsertCameraItemClicked() {
        // The three public insert-menu methods differ only in the enum value they pass, which
        // becomes the event's subject id.
        trackInsertMenuItemClicked(InsertMenuItems.CAMERA)
    }

    /**
     * Call when the file insert menu item is clicked
     */
    fun trackInsertFileItemClicked() {
        trackInsertMenuItemClicked(InsertMenuItems.FILE)
    }

    /**
     * Call when the gallery insert menu item is clicked
     */
    fun trackInsertGalleryItemClicked() {
        trackInsertMenuItemClicked(InsertMenuItems.GALLERY)
    }

    // Every insert-menu click is a UI event with subject "insertMenu", the item's string as
    // subject id and the platform as its only attribute.
    private fun trackInsertMenuItemClicked(menuItem: InsertMenuItems) {
        analyticsTracker?.track(
            eventType = EventType.UI,
            action = "clicked",
            editorActionSubject = EditorActionSubject.INSERT_MENU,
            editorActionSubjectId = menuItem.itemString,
            actionSubjectAttributes = mapOf(EditorAnalyticsAttribute.PLATFORM to platformType.typeNameString)
        )
    }

    // The strings become inputMethod attribute values on media insert events and are the exact
    // keys that getTypeFromString accepts.
    enum class MediaPickerType(val pickerTypeString: String) {
        CAMERA(
            pickerTypeString = "camera"
        ),
        FILE_PICKER(
            pickerTypeString = "filePicker"
        ),
        DRAGDROP(
            pickerTypeString = "dragDrop"
        );

        companion object {
            /**
             * An exact, case-sensitive reverse lookup: "dragDrop" gives DRAGDROP, while
             * "DragDrop", any unknown string or null gives null.
             */
            fun getTypeFromString(mediaPickerString: String?): MediaPickerType? {
                return when (mediaPickerString) {
                    FILE_PICKER.pickerTypeString -> FILE_PICKER
                    CAMERA.pickerTypeString -> CAMERA
                    DRAGDROP.pickerTypeString -> DRAGDROP
                    else -> null
                }
            }
        }
    }

    // The two fields are private with no setters in this class, and @Keep stops code shrinking
    // from removing or renaming them.
    @Suppress("unused")
    class SearchResultsDetails {
        @Keep private var resultContentId: String? = null
        @Keep private var resultType: String? = null

        /**
         * Two instances are equal when both fields match, where two nulls count as a match; this
         * stays in step with hashCode below.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            return other is SearchResultsDetails &&
                resultContentId == other.resultContentId && resultType == other.resultType
        }

        override fun hashCode(): Int {
            // Null fields count as 0, so an instance with both fields null hashes to 0; with only
            // resultType set, the hash is 31*0 + resultType.hashCode().
            var result = resultContentId?.hashCode() ?: 0
            result = 31 * result + (resultType?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "SearchResultsDetails(resultContentId=$resultContentId, resultType=$resultType)"
        }
    }

    // Each itemString is sent as the actionSubjectId of an insert-menu click event.
    private enum class InsertMenuItems(val itemString: String) {
        ACTION("insertActionItem"),
        CAMERA("insertCameraItem"),
        CAMERA_IMAGIFY("insertCameraImagifyItem"),
        CODE("insertCodeItem"),
        DECISION("insertDecisionItem"),
        DIVIDER("insertDividerItem"),
        EXPAND("insertExpandItem"),
        FILE("insertFileItem"),
        GALLERY("insertGalleryItem"),
        GALLERY_IMAGIFY("insertGalleryImagifyItem"),
        LINK("insertLinkItem"),
        PANEL("insertPanelItem"),
        QUOTE("insertQuoteItem"),
        STATUS("insertStatusItem"),
        TABLE("insertDecisionItem")
    }

    enum class InputMethodForActionNodes {
        INSERT_MENU,
        TOOLBAR
    }

    /**
     * Trigger enums for link dialog creation
     */
    enum class TriggerForLinkDialogCreation(private val triggerString: String) {
        TOOLBAR("toolbar"),
        INSERT_MENU("insertMenu"),
        ADAPTIVE_TOOLBAR("adaptiveToolbar"),
        FLOATING_TOOLBAR("floatingToolbar"),
        QUICK_INSERT("quickInsert")
    }

    // Some constants are attribute keys (appearance, inputMethod, platform, fileExtension) and the
    // others are values; TOOLBAR serves as a value of inputMethod.
    private object EditorAnalyticsAttribute {
        const val APPEARANCE = "appearance"
        const val INPUT_METHOD = "inputMethod"
        const val KEYBOARD = "keyboard"
        const val TOOLBAR = "toolbar"
        const val PLATFORM = "platform"
        const val TYPEAHEAD = "typeAhead"
        const val FILE_EXTENSION = "fileExtension"
    }

    @Suppress("SameParameterValue")
    private object EditorActionSubjectIds {
        const val EMOJI = "emoji"
        const val MENTION = "mention"
        const val DECISION = "decision"
        const val ACTION = "action"
        const val MEDIA = "media"
        const val EMOJI_TYPE_AHEAD = "emojiTypeAhead"
        const val MENTION_TYPE_AHEAD = "mentionTypeAhead"
        const val STYLE_MENU = "styleMenu"
        const val INSERT_MENU = "insertMenu"
        const val EMOJI_PICKER = "emojiPicker"
        const val CAMERA_ROLL = "cameraRoll"
        const val FILE_PICKER = "filePicker"
        const val CAMERA = "camera"
    }

    private object EditorActionSubject {
        const val MEDIA_CARD = "mediaCard"
        const val DOCUMENT = "document"
        const val TYPEAHEAD = "typeAhead"
        const val MENU = "menu"
        const val INSERT_MENU = "insertMenu"
        const val TEXT = "text"
        const val EDITOR = "editor"
        const val EMOJI = "emoji"
        const val MENTION = "mention"
        const val PICKER = "picker"
    }

    companion object {
        /**
         * Maps a node type to the name of its counter and adds one; bullet and ordered lists share
         * "lists", and any other type is not counted at all. Example: two bullet lists and one
         * ordered list give lists=3.
         */
        private fun incrementAttr(map: MutableMap<String, Int>, content: Content) {
            val attrName = when (content.type) {
                Type.TABLE -> "tables"
                Type.HEADING -> "headings"
                Type.BULLETLIST, Type.ORDEREDLIST -> "lists"
                Type.DECISIONITEM -> "decisions"
                Type.TASKITEM -> "actions"
                Type.CODEBLOCK -> "codeBlocks"
                Type.EXTENSION -> "extensions"
                Type.PANEL -> "panels"
                Type.MEDIASINGLE -> "mediaSingles"
                Type.MEDIAGROUP -> "mediaGroups"
                else -> null
            }
            attrName?.let {
                val count = map[it]
                map[it] = (count ?: 0) + 1
            }
        }

        internal fun gatherContentAttributes(content: Content): Map<String, Map<String, Int>> {
            // The map keeps its keys in the order they are first met while walking the
            // content tree depth-first with the deque used as a stack, so the result is deterministic.
            val map = java.util.LinkedHashMap<String, Int>()
            // An explicit stack is used instead of recursion, so deeply nested content does not
            // deepen the call stack; the root node is counted like any other.
            val dq = ArrayDeque<Content>()
            dq.push(content)
            while (!dq.isEmpty()) {
                val top = dq.pop()
                incrementAttr(map, top)
                // Children are pushed in order and popped in reverse, so the last child is visited
                // first. Example: a root holding a table and then a heading records "headings"
                // before "tables". A null child list marks a leaf.
                top.content?.forEach { dq.push(it) }
            }
            // Content with no counted nodes still gives a map holding "nodeCount" mapped to an
            // empty map.
            return mapOf("nodeCount" to map)
        }
        /**
         * The source of this object.
         */
        private const val SOURCE = "editor"

        /**
         * The package name
         */
        private const val PACKAGE_NAME = "editor"
    }
}
