/*
 * An editable text view that renders document Content into styled spans and turns its spanned text
 * back into Content, adding media items held by an attached toolbar. The constructor reads styled
 * attributes, gives the editable factory a span watcher and installs a combined text watcher and
 * input filter. It also registers per-type render factories and wires mention and emoji
 * typeaheads. On each edit, Watcher converts typed emoji into spans and drops any non-editable
 * span whose text was changed; EditorLightSpanWatcher reacts to added and removed spans by
 * updating the hint, toolbar flags and contentChangedListener. Toolbar callbacks toggle marks,
 * action or decision markers and media insertion, and record analytics; the toolbar must be
 * attached through setEditorToolbar with a matching media setting.
 */
package com.atlassian.mobilekit.editor.mini.internal

import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.os.SystemClock
import android.text.Editable
import android.text.InputFilter
import android.text.SpanWatcher
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.ActionMode
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.R.attr
import androidx.core.text.util.LinkifyCompat
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.customview.view.AbsSavedState
import com.atlassian.mobilekit.adf.builder.DocumentBuilder
import com.atlassian.mobilekit.adf.builder.MediaBuilder
import com.atlassian.mobilekit.androidextensions.resolveActivity
import com.atlassian.mobilekit.androidextensions.restartInput
import com.atlassian.mobilekit.androidextensions.showSoftKeyboard
import com.atlassian.mobilekit.editor.core.internal.InputMethodForUnlink
import com.atlassian.mobilekit.editor.mini.MiniEditorComponent
import com.atlassian.mobilekit.editor.mini.OnBackKeyListener
import com.atlassian.mobilekit.editor.mini.R
import com.atlassian.mobilekit.editor.mini.SelectionAwareEditText
import com.atlassian.mobilekit.elements.typeahead.TypeaheadService
import com.atlassian.mobilekit.fabric.analytics.PlatformType
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.javaextensions.Predicate
import com.atlassian.mobilekit.module.actions.ActionDecisionMarkerSpanner
import com.atlassian.mobilekit.module.actions.ActionMarkerSpan
import com.atlassian.mobilekit.module.actions.DecisionMarkerSpan
import com.atlassian.mobilekit.module.atlaskit.staging.span.MaximumWidthSpan
import com.atlassian.mobilekit.module.core.analytics.interfaces.AnalyticsContextProvider
import com.atlassian.mobilekit.module.editor.CONTENT_ENABLED_ALL
import com.atlassian.mobilekit.module.editor.Configuration
import com.atlassian.mobilekit.module.editor.EditorAnalyticsTracker
import com.atlassian.mobilekit.module.editor.EditorCallback
import com.atlassian.mobilekit.module.editor.MediaToolbarCallback
import com.atlassian.mobilekit.module.editor.OnActionMenuItemClickListener
import com.atlassian.mobilekit.module.editor.ToolbarCallback
import com.atlassian.mobilekit.module.editor.content.Content
import com.atlassian.mobilekit.module.editor.content.MarkType
import com.atlassian.mobilekit.module.editor.content.Type
import com.atlassian.mobilekit.module.editor.dependency.MediaPickerFactory
import com.atlassian.mobilekit.module.editor.media.MediaServicesHub
import com.atlassian.mobilekit.module.editor.render.ActionRenderFactory
import com.atlassian.mobilekit.module.editor.render.DecisionRenderFactory
import com.atlassian.mobilekit.module.editor.render.impl.EmojiGetter
import com.atlassian.mobilekit.module.editor.render.span.EmojiSpan
import com.atlassian.mobilekit.module.editor.render.span.MentionSpan
import com.atlassian.mobilekit.module.editor.render.span.NonEditableSpan
import com.atlassian.mobilekit.module.editor.render.span.StandardEmojiMarker
import com.atlassian.mobilekit.module.editor.render.span.UnknownEmojiMarker
import com.atlassian.mobilekit.module.emoji.DefaultEmojiPreferences
import com.atlassian.mobilekit.module.emoji.Emoji
import com.atlassian.mobilekit.module.emoji.EmojiProvider
import com.atlassian.mobilekit.module.emoji.EmojiTypeahead
import com.atlassian.mobilekit.module.emoji.EmojiUtils
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaItemConfiguration
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaUploadItem
import com.atlassian.mobilekit.module.mediaservices.picker.MediaPicker
import com.atlassian.mobilekit.module.mentions.MentionProvider
import com.atlassian.mobilekit.module.mentions.MentionTypeahead
import com.atlassian.mobilekit.module.mentions.UserContext
import com.atlassian.mobilekit.module.renderer.core.CallbackSpan
import com.atlassian.mobilekit.module.renderer.core.PlateSpan
import com.atlassian.mobilekit.module.renderer.core.SpanLifecycle
import com.atlassian.mobilekit.module.renderer.core.TypeRender
import com.atlassian.mobilekit.renderer.core.BaseRenderer
import com.atlassian.mobilekit.renderer.core.RenderFactory
import com.atlassian.mobilekit.renderer.core.render.MarkSwitcher
import com.atlassian.mobilekit.renderer.core.render.PlainRender
import com.atlassian.mobilekit.renderer.core.render.span.MarkSpan
import com.atlassian.mobilekit.renderer.core.render.span.UrlMark
import com.atlassian.mobilekit.renderer.nativerenderer.Renderer
import com.atlassian.mobilekit.servicelocator.ContextSearch
import com.google.gson.Gson

/**
 * Besides editing text, the view acts as its own toolbar callback, mention-enabled listener,
 * back-key listener and emoji picker listener, so toolbar and typeahead events all end up in the
 * methods below.
 */
open class EditorLightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = attr.editTextStyle
) : SelectionAwareEditText(context, attrs, defStyleAttr), ToolbarCallback, MentionTypeahead.MentionEnabledListener, OnBackKeyListener, EmojiTypeahead.EmojiTypeaheadEventListener {

    /**
     * Receives rich content such as images that a keyboard commits; it only takes effect once
     * onCreateInputConnection wraps the input connection with it.
     */
    private val inputConnectionContentListener = ContentListener()

    /**
     * A single instance serves as both the TextWatcher and, at first, the only InputFilter, so the
     * emoji filtering and the edit tracking share its range fields.
     */
    private val textWatcher = Watcher()

    /**
     * Calls setHint before storing the value. The span watcher clears the visible hint while
     * action or decision markers exist and restores this stored value when none remain.
     */
    var editorHint: CharSequence? = null
        set(hint) {
            setHint(hint)
            field = hint
        }

    /**
     * Reading builds a fresh document from the current text plus finalized toolbar media, and
     * falls back to Content.emptyContent() when the built document has no child list. Writing
     * renders the given content and switches mentions to the EDIT user context.
     */
    var content: Content
        get() {
            val content = appendMediaItemsIfToolbarExists(getDocumentBuilderForEditTextContent()).build()
            return if (content.content == null) Content.emptyContent() else content
        }
        set(content) {
            doSetContent(content)
            mentionTypeahead.setUserContext(UserContext.EDIT)
        }

    /**
     * Set to true around programmatic content replacement and reset in a finally block, so an
     * exception thrown while rendering cannot leave it stuck at true.
     */
    private var inSetContent = false
    /**
     * Read from the rootViewId styleable attribute; when it is left as NO_ID, only a warning is
     * logged.
     */
    var rootViewId: Int = -1
    private var onSubmitListener: ((Content) -> Unit)? = null

    val isMediaEnabled: Boolean
        get() = contentTypesConfiguration.isMediaEnabled

    /**
     * Passed to the marker spanner when text is converted into a decision or an action.
     */
    private var containerId = ""
    private var objectId = ""

    /**
     * A single factory instance is registered for both task lists and decision lists.
     */
    internal val itemListRenderFactory = ItemListRenderFactory()
    private val component: MiniEditorComponent
    /**
     * isMediaEnabled reads this value on every call, so replacing it through setConfiguration
     * changes which media paths callIfMediaEnabled lets through.
     */
    internal var contentTypesConfiguration: Configuration
    private val analyticsContextProvider: AnalyticsContextProvider
    internal val tracker: EditorAnalyticsTracker
    /**
     * Stays null until setEditorToolbar runs; every toolbar access in this class uses a safe call.
     */
    internal var editorToolbar: MiniEditorToolbar? = null
    /**
     * Created in the constructor only when media is enabled at that point; callIfMediaEnabled
     * dereferences it with !! on that assumption.
     */
    private var mediaServicesHub: MediaServicesHub? = null
    var mediaToolbarCallback: MediaToolbarCallback

    private val renderer: Renderer
    var contentChangedListener: (() -> Unit)? = null
    private var mentionTypeahead: MentionTypeahead
    private val emojiTypeahead: EmojiTypeahead
    private val emojiGetter: EmojiGetter
    private val typeaheadService: TypeaheadService

    private var emojiProvider: EmojiProvider? = null
    /**
     * Becomes true on the first insertion at index 0, is reset after submit, survives instance
     * state, and gates the stopped event sent on detach.
     */
    private var isStartEventTracked = false

    init {
        component = ContextSearch.getDiContextAs(context, MiniEditorComponent::class.java)
        var typedArray: TypedArray? = null
        try {
            // The try/finally ensures the TypedArray is recycled even if reading an attribute
            // throws.
            typedArray = getTypedArray(context, attrs, defStyleAttr)
            rootViewId = typedArray.getResourceId(R.styleable.MiniEditorView_rootViewId, NO_ID)
            if (rootViewId == NO_ID) {
                Sawyer.unsafe.w(TAG, "id for layout root view is not set. Might lead to incorrect emoji picker show/dismiss behavior")
            }
            // The bitwise AND means the XML attribute can only narrow what the component allows.
            // For example, capabilities 0b0110 and an attribute of 0b0011 give 0b0010; with the
            // attribute omitted, CONTENT_ENABLED_ALL leaves the capabilities unchanged.
            val contentType = component.createConfigurationCapabilities().configuration and typedArray.getInt(R.styleable.MiniEditorView_contentTypes, CONTENT_ENABLED_ALL)
            contentTypesConfiguration = Configuration(contentType, context)
        } finally {
            typedArray?.recycle()
        }

        addTextChangedListener(textWatcher)
        val spanWatcher = EditorLightSpanWatcher()
        // Every Editable created for this view gets the span watcher through this factory, which
        // is how EditorLightSpanWatcher sees spans being added and removed.
        setEditableFactory(EditorLightViewEditableFactory(spanWatcher))
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // This assignment replaces the whole filter array, so any filters set earlier (for example
        // from XML) are dropped; setMaxCharacters adds a length filter after this one.
        filters = arrayOf<InputFilter>(textWatcher)

        // Must run after contentTypesConfiguration is assigned, because the MEDIA predicate reads
        // isMediaEnabled.
        initContentHubs(component)
        analyticsContextProvider = component.analyticsContextProvider()
        tracker = EditorAnalyticsTracker(analyticsContextProvider, PlatformType.NATIVE)
        mediaToolbarCallback = createMediaToolbarCallback()
        emojiGetter = component.createEmojiGetter()

        renderer = Renderer(context, null, emojiGetter, analyticsContextProvider)
        // DOC uses DocumentRender so that no block break is emitted before a trailing media group;
        // paragraphs and media nodes render plainly.
        renderer.registerFor(Type.DOC, RenderFactory { DocumentRender(it) })
        renderer.registerFor(Type.PARAGRAPH, RenderFactory { PlainRender(it) })
        renderer.registerFor(Type.MEDIAGROUP, RenderFactory { PlainRender(it) })
        renderer.registerFor(Type.MEDIA, RenderFactory { PlainRender(it) })

        renderer.apply {
            registerFor(Type.TASKLIST, itemListRenderFactory)
            registerFor(Type.TASKITEM, createActionRenderFactory())
            registerFor(Type.DECISIONLIST, itemListRenderFactory)
            registerFor(Type.DECISIONITEM, createDecisionRenderFactory())
        }

        val mentionProvider: MentionProvider = component.createMentionProvider()
        mentionTypeahead = MentionTypeahead(
            context,
            this,
            mentionProvider,
            analyticsContextProvider
        ).apply {
            mentionEnabledListener(this@EditorLightView)
            // Self-mention checks go to renderer.selfMention, which setSelfMention fills in later;
            // until it is set, every user counts as not self.
            selfMention { userId ->
                renderer.selfMention?.invoke(userId) ?: false
            }
        }

        emojiTypeahead = EmojiTypeahead(
            context,
            this,
            DefaultEmojiPreferences.getSharedInstance(context),
            component.createLoader(),
            component.createEmojiGetter(),
            analyticsContextProvider = analyticsContextProvider
        )

        // The service only becomes active once onAttachedToWindow attaches it to this editor, and
        // it is detached again on window detach.
        typeaheadService = TypeaheadService.Builder(this)
            .register(mentionTypeahead)
            .register(emojiTypeahead)
            .build()
        // Copies the hint that the superclass constructor read from XML, so the span watcher can
        // restore it later.
        editorHint = hint
        addOnKeyListener(this)
    }

    /**
     * Drops one trailing invisible character and then surrounding whitespace, and renders what is
     * left into a new document. For example, the text "hi " followed by the invisible character
     * becomes "hi"; text made only of whitespace yields an empty document with no children.
     */
    private fun getDocumentBuilderForEditTextContent(): DocumentBuilder {
        val text = text!!
        val trimmedSpannableText = trimInvisibleTrailingCharacter(text).trim()
        val document = Content.document()
        return if (trimmedSpannableText.isNotEmpty()) {
            renderer.append(trimmedSpannableText as Spanned, document)
        } else {
            document
        }
    }

    /**
     * Open hook that lets subclasses supply the attributes; the constructor recycles whatever
     * array it returns.
     */
    open fun getTypedArray(context: Context, attrs: AttributeSet?, defStyleAttr: Int): TypedArray {
        return context.obtainStyledAttributes(attrs, R.styleable.MiniEditorView, defStyleAttr, 0)
    }

    /**
     * Each action opens a picker or the drawing tool through mediaServicesHub; when no hub exists,
     * the call does nothing.
     */
    private fun createMediaToolbarCallback(): MediaToolbarCallback {
        return object : AbsMediaToolbarCallback() {

            override fun onInsertFileClicked(inputMethod: String) {
                getMediaPicker()?.showDefaultFilePicker(context)
            }

            override fun onInsertFromCameraClicked(inputMethod: String) {
                getMediaPicker()?.showDefaultCamera(context)
            }

            override fun onInsertVideoFromCameraClicked() {
                getMediaPicker()?.showDefaultVideoCamera(context)
            }

            override fun onInsertAttachClicked(inputMethod: String) {
                getMediaPicker()?.showDefaultGallery(context)
            }

            override fun onInsertDrawingClicked() {
                mediaServicesHub?.drawing?.draw(context)
            }
        }
    }

    internal fun getMediaPicker(): MediaPicker? = mediaServicesHub?.picker

    private fun createActionRenderFactory(): ActionRenderFactory {
        return ActionRenderFactory(EditorLightViewActionRenderFactory(this))
    }

    private fun createDecisionRenderFactory(): DecisionRenderFactory {
        return DecisionRenderFactory(EditorLightViewDecisionRenderFactory(this))
    }

    /**
     * Runs the enabler of each ContentType whose predicate accepts this view; MEDIA is the only
     * entry, so this decides whether mediaServicesHub exists.
     */
    private fun initContentHubs(editorComponent: MiniEditorComponent) {
        ContentType.values().forEach {
            if (it.isEnabled.apply(this)) {
                it.enabler.invoke(this, editorComponent)
            }
        }
    }

    private enum class ContentType(val isEnabled: Predicate<EditorLightView>, val enabler: (EditorLightView, MiniEditorComponent) -> Unit) {
        MEDIA(Predicate { it.isMediaEnabled }, { view, editorComponent -> view.initMediaHub(editorComponent) })
    }

    internal fun initMediaHub(editorComponent: MiniEditorComponent) {
        // The component must also implement MediaPickerFactory, otherwise the cast throws; picked
        // items come back through insertMedia.
        mediaServicesHub = MediaServicesHub(editorComponent as MediaPickerFactory, context, ::insertMedia)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        typeaheadService.attachToEditor(this)
    }

    /**
     * The stopped event is sent only when the hosting activity is finishing and a start was
     * recorded, so a detach caused by recreation does not count as a stop.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        typeaheadService.detach()
        val activity = context.resolveActivity()
        if (activity?.isFinishing == true && isStartEventTracked) {
            tracker.trackStopped(content)
        }
    }

    override fun startActionMode(callback: ActionMode.Callback?, type: Int): ActionMode? {
        // Wraps the system callback in EditorCallback so that text-selection menu clicks reach
        // this view through OnActionMenuItemClickListener.
        return super.startActionMode(getCallback(callback as ActionMode.Callback2), type)
    }

    override fun startActionMode(callback: ActionMode.Callback?): ActionMode? {
        return super.startActionMode(getCallback(callback as ActionMode.Callback2))
    }

    override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection? {
        // PNG and GIF types are advertised only when the superclass returns a connection; the
        // wrapper sends committed content to inputConnectionContentListener.
        var ic: InputConnection? = super.onCreateInputConnection(editorInfo)
        if (ic != null) {
            EditorInfoCompat.setContentMimeTypes(editorInfo, arrayOf("image/png", "image/gif"))
            ic = InputConnectionCompat.createWrapper(ic, editorInfo, inputConnectionContentListener)
        }
        return ic
    }

    private inner class ContentListener : InputConnectionCompat.OnCommitContentListener {
        /**
         * From API 25 on, when the keyboard sets the read-grant flag, permission is requested
         * first and a failure rejects the commit. The URI is then granted to this package and
         * inserted as one upload item with size 0 and the description's first MIME type, and the
         * returned true tells the keyboard the content was accepted.
         */
        override fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                if (flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION != 0) {
                    try {
                        inputContentInfo.requestPermission()
                    } catch (e: Exception) {
                        return false
                    }
                }
            }

            context.grantUriPermission(context.packageName, inputContentInfo.contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)

            insertMedia(listOf(
                MediaUploadItem(
                    inputContentInfo.contentUri,
                    getFilenameFromImageKeyboard(inputContentInfo),
                    0L,
                    inputContentInfo.description.getMimeType(0)
                )
            ))
            inputContentInfo.releasePermission()
            return true
        }

        /**
         * Prefers the last path segment of the link URI and falls back to the description label.
         * For example, a link ending in "/files/cat.gif" gives "cat.gif", while a missing link or
         * an empty segment gives the label text.
         */
        private fun getFilenameFromImageKeyboard(inputContentInfo: InputContentInfoCompat): String {
            val linkUri = inputContentInfo.linkUri
            val description = inputContentInfo.description
            val altText: String = description.label.toString()
            return if (linkUri == null) {
                altText
            } else {
                val fileName = linkUri.lastPathSegment
                if (fileName.isNullOrEmpty()) altText else fileName
            }
        }
    }

    /**
     * Saves the text-derived document without toolbar media, the selection and the start-tracking
     * flag; when the superclass returns no state, nothing is saved.
     */
    override fun onSaveInstanceState(): Parcelable? {
        return super.onSaveInstanceState()?.let {
            SavedState(
                superState = it,
                content = getDocumentBuilderForEditTextContent().build(),
                selectionStart = selectionStart,
                selectionEnd = selectionEnd,
                isStartEventTracked = isStartEventTracked
            )
        }
    }

    /**
     * Only a SavedState is handled; for any other state the superclass restore is skipped
     * entirely. Text is restored after the superclass state, and the selection last, because the
     * selection depends on the restored text length.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        val savedState: SavedState? = state as? SavedState
        savedState?.let {
            isStartEventTracked = it.isStartEventTracked
            super.onRestoreInstanceState(it.superState)
            restoreContentForEditText(it.content)
            setSelectionSafely(it)
        }
    }

    private fun restoreContentForEditText(content: Content) {
        try {
            inSetContent = true
            setContentForEditText(content)
        } finally {
            inSetContent = false
        }
    }

    /**
     * Clamps each end of the saved selection to the restored text. For example, a saved end of 12
     * on text of length 8 becomes 8.
     */
    private fun setSelectionSafely(savedState: SavedState) {
        val selectionStart = inBounds(0, text!!.length, savedState.selectionStart)
        val selectionEnd = inBounds(0, text!!.length, savedState.selectionEnd)
        setSelection(selectionStart, selectionEnd)
    }

    override fun onSelectionHasChanged(start: Int, stop: Int) {
        super.onSelectionHasChanged(start, stop)

        // Keep the selection in front of the trailing invisible character
        val text = text!!
        // For example, with "abc" followed by the invisible character (length 4), a caret at 4
        // becomes 3,3 and a selection 1..4 becomes 1..3. The new end is then below the length, so
        // the re-entrant call does nothing.
        if (text.isNotEmpty() && stop == text.length && text[stop - 1] == EMPTY_CHARACTER) {
            var newSelectionStart = start
            val newSelectionEnd = stop - 1
            if (newSelectionStart == stop) {
                newSelectionStart--
            }
            setSelection(newSelectionStart, newSelectionEnd)
        }
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        updateToolbarSelection(selStart, selEnd)
    }

    /**
     * Collects every span touching the selection, leaves out exclusive spans that end at or before
     * its start, and passes the rest to the toolbar; nothing happens while no toolbar is attached.
     */
    private fun updateToolbarSelection(selStart: Int, selEnd: Int) {
        val spanned: Spanned? = text
        spanned?.getSpans(selStart, selEnd, Any::class.java)?.let { spans ->
            editorToolbar?.let { toolbar ->
                val activeSpans: MutableList<Any> = mutableListOf()
                spans.forEach { span ->
                    // Exclusive spans ending at or before the selection start don't apply to it
                    if (!(spanned.getSpanFlags(span) == Spanned.SPAN_EXCLUSIVE_EXCLUSIVE && spanned.getSpanEnd(span) <= selStart)) {
                        activeSpans.add(span)
                    }
                }
                toolbar.textSelectionChanged(activeSpans)
            }
        }
    }

    private fun getCallback(callback: ActionMode.Callback2): ActionMode.Callback2 {
        return EditorCallback(callback, OnActionMenuItemClickListener(this))
    }

    /**
     * The consistency check runs first and throws IllegalStateException on a media mismatch. The
     * callback and tracker are then wired up, and the current text is pushed so the toolbar starts
     * out in sync.
     */
    fun setEditorToolbar(toolbar: MiniEditorToolbar) {
        checkMediaFeatureConsistency(toolbar)
        editorToolbar = toolbar
        toolbar.actionCallback = this
        toolbar.tracker = tracker
        sendTextUpdateEvent(text!!)
        editorToolbar?.analyticsContextProvider = component.analyticsContextProvider()
    }

    private fun checkMediaFeatureConsistency(toolbar: MiniEditorToolbar) {
        val isMediaEnabledInToolbar = toolbar.isMediaEnabled()
        val isMediaEnabledInEditor = isMediaEnabled
        check(isMediaEnabledInToolbar == isMediaEnabledInEditor) {
            "Media Feature should have consistent state. " +
                "Currently toolbar.isMediaEnabled() == $isMediaEnabledInToolbar, " +
                "editor.isMediaEnabled() == $isMediaEnabledInEditor"
        }
    }

    private fun sendTextUpdateEvent(input: CharSequence) {
        editorToolbar?.updateCurrentInput(trimInvisibleTrailingCharacter(input))
    }

    /**
     * Removes at most one trailing invisible character; any other text is returned unchanged.
     */
    private fun trimInvisibleTrailingCharacter(input: CharSequence): CharSequence {
        val length = input.length
        if (length > 0 && input[length - 1] == EMPTY_CHARACTER) {
            return input.subSequence(0, length - 1)
        }
        return input
    }

    fun setOnSubmitListener(listener: (Content) -> Unit) {
        onSubmitListener = listener
    }

    /**
     * setText triggers the text watcher like any other edit. Clearing the uploader only happens
     * when media is enabled, and otherwise only a warning is logged; mentions return to the NEW
     * user context.
     */
    fun clear() {
        setText("")
        callIfMediaEnabled { editorToolbar?.clearUploader() }
        mentionTypeahead.setUserContext(UserContext.NEW)
    }

    /**
     * Every call adds another LengthFilter and none are removed, so after several calls the
     * smallest limit is the one that applies.
     */
    fun setMaxCharacters(max: Int) {
        filters = filters + InputFilter.LengthFilter(max)
    }

    /**
     * Adds one media group holding the toolbar's existing and finalized items after the text
     * content; with no toolbar or no items, the document is returned unchanged.
     */
    private fun appendMediaItemsIfToolbarExists(document: DocumentBuilder): DocumentBuilder {
        callIfMediaEnabled {
            val medias = editorToolbar?.mediaRecyclerViewController?.existingAndFinalizedItems
            if (!medias.isNullOrEmpty()) {
                val mediaGroup = document.mediaGroup()
                appendMediaItems(medias, mediaGroup)
                mediaGroup.appendToDocument()
            }
        }
        return document
    }

    internal fun callIfMediaEnabled(action: (MediaServicesHub) -> Unit) {
        if (isMediaEnabled) {
            action.invoke(mediaServicesHub!!)
        } else {
            Sawyer.unsafe.w(TAG, "requested action on MediaServicesHub, however it is not enabled for the EditorLightView")
        }
    }

    private fun appendMediaItems(medias: List<MediaItemConfiguration>, mediaBuilder: MediaBuilder<DocumentBuilder>) {
        medias.forEach { media ->
            mediaBuilder.media(
                media.mediaItemType,
                media.mediaItemId,
                media.mediaCollectionNameOrEmptyString,
                media.occurrenceKeyOrEmptyString
            )
        }
    }

    /**
     * The content is stored as a Gson JSON string and the flag as a single byte; the Parcel
     * constructor must read fields in exactly the order writeToParcel writes them.
     */
    private class SavedState : AbsSavedState {

        private val gson: Gson = Gson()

        val content: Content
        val selectionStart: Int
        val selectionEnd: Int
        val isStartEventTracked: Boolean

        constructor(superState: Parcelable, content: Content, selectionStart: Int, selectionEnd: Int, isStartEventTracked: Boolean) : super(superState) {
            this.content = content
            this.selectionStart = selectionStart
            this.selectionEnd = selectionEnd
            this.isStartEventTracked = isStartEventTracked
        }

        constructor(source: Parcel) : super(source) {
            content = gson.fromJson(source.readString(), Content::class.java)
            selectionStart = source.readInt()
            selectionEnd = source.readInt()
            isStartEventTracked = source.readByte() != ZERO_BYTE
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeString(gson.toJson(content))
            out.writeInt(selectionStart)
            out.writeInt(selectionEnd)
            out.writeByte(if (isStartEventTracked) ONE_BYTE else ZERO_BYTE)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState = SavedState(source)
                override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Content that isEditable rejects clears the view instead of rendering; otherwise the text is
     * rendered and the toolbar's media list is replaced.
     */
    private fun doSetContent(content: Content) {
        try {
            inSetContent = true
            if (isEditable(content)) {
                setContentForEditText(content)
                val all = getAllMedia(content)
                setMediaIfToolbarNotNull(all)
            } else {
                clear()
            }
        } finally {
            inSetContent = false
        }
    }

    /**
     * Renders the content with MEDIA nodes sent to MediaDetectorFactory, which collects them into
     * the list; the rendered text itself is discarded.
     */
    private fun getAllMedia(content: Content): List<MediaItemConfiguration> {
        val all = mutableListOf<MediaItemConfiguration>()
        renderer.registerFor(Type.MEDIA, MediaDetectorFactory(all))
        renderer.from(content)
        return all
    }

    private fun setContentForEditText(content: Content) {
        val rendered = renderer.from(content)
        setText(rendered)
    }

    private fun setMediaIfToolbarNotNull(all: List<MediaItemConfiguration>) {
        callIfMediaEnabled {
            editorToolbar?.let { toolbar ->
                toolbar.clearUploader()
                toolbar.addExistingMediaItems(all)
            }
        }
    }

    /**
     * Without decision markers, the text becomes a decision, and removing existing action markers
     * is tracked first; with decision markers, they are stripped back to plain text.
     */
    fun toggleDecisionMode() {
        val decisionSpans = text!!.getSpans(0, text!!.length, DecisionMarkerSpan::class.java)
        val actionSpans = text!!.getSpans(0, text!!.length, ActionMarkerSpan::class.java)
        if (decisionSpans.isNullOrEmpty()) {
            if (!actionSpans.isNullOrEmpty()) {
                tracker.trackDeleteActionBlock()
            }
            convertToDecision()
            tracker.trackInsertDecisionBlock()
        } else {
            convertToText()
            tracker.trackDeleteDecisionBlock()
        }
    }

    /**
     * Strips both marker kinds, makes sure the invisible character ends the text, and then marks
     * the whole text, including that character, as a decision.
     */
    fun convertToDecision() {
        convertToText()
        addMagicCharacter(text!!)
        ActionDecisionMarkerSpanner.applyDecisionMarker(context, containerId, objectId, text!!, 0, text!!.length, analyticsContextProvider)
        editorToolbar?.viewModel?.setDecisionActive(true)
    }

    fun toggleActionMode() {
        val actionSpans = text!!.getSpans(0, text!!.length, ActionMarkerSpan::class.java)
        val decisionSpans = text!!.getSpans(0, text!!.length, DecisionMarkerSpan::class.java)
        if (actionSpans.isNullOrEmpty()) {
            if (!decisionSpans.isNullOrEmpty()) {
                tracker.trackDeleteDecisionBlock()
            }
            convertToAction()
            tracker.trackInsertActionBlock()
        } else {
            convertToText()
            tracker.trackDeleteActionBlock()
        }
    }

    fun convertToAction() {
        convertToText()
        addMagicCharacter(text!!)
        ActionDecisionMarkerSpanner.applyActionMarker(context, containerId, objectId, text!!, 0, text!!.length, analyticsContextProvider)
        editorToolbar?.viewModel?.setActionActive(true)
    }

    // Appends the invisible trailing character unless it is already there
    internal fun addMagicCharacter(text: Editable) {
        if (text.isEmpty() || text[text.length - 1] != EMPTY_CHARACTER) {
            text.append(EMPTY_CHARACTER)
        }
    }

    /**
     * Removes both marker kinds and resets both toolbar flags; the invisible trailing character is
     * left in place.
     */
    fun convertToText() {
        removeWrapperSpans(DecisionMarkerSpan::class.java)
        removeWrapperSpans(ActionMarkerSpan::class.java)
        disableDecisionModeInToolbar()
        disableActionModeInToolbar()
    }

    internal fun disableDecisionModeInToolbar() {
        editorToolbar?.viewModel?.setDecisionActive(false)
    }

    internal fun disableActionModeInToolbar() {
        editorToolbar?.viewModel?.setActionActive(false)
    }

    private fun removeWrapperSpans(clazz: Class<*>) {
        val text = text!!
        text.getSpans(0, text.length, clazz).forEach {
            text.removeSpan(it)
        }
    }

    /**
     * Open hook; by default, edit permission comes from Content.canEdit.
     */
    open fun isEditable(content: Content): Boolean = Content.canEdit(content)

    /**
     * Each item is tracked even when no toolbar is attached to receive it; nothing happens at all
     * when media is disabled.
     */
    fun insertMedia(items: List<MediaUploadItem>) {
        callIfMediaEnabled {
            editorToolbar?.addNewMediaItems(items)
            items.forEach { tracker.trackInsertMedia(it) }
        }
    }

    /**
     * The click is always forwarded, but it is tracked only when it came from the insert menu; the
     * camera and gallery handlers below follow the same rule.
     */
    override fun onInsertFileClicked(inputMethod: String) {
        mediaToolbarCallback.onInsertFileClicked(inputMethod)
        if (inputMethod == INPUT_METHOD_INSERT_MENU) {
            tracker.trackInsertFileItemClicked()
        }
    }

    override fun onInsertFromCameraClicked(inputMethod: String) {
        mediaToolbarCallback.onInsertFromCameraClicked(inputMethod)
        if (inputMethod == INPUT_METHOD_INSERT_MENU) {
            tracker.trackInsertCameraItemClicked()
        }
    }

    /**
     * A video capture is tracked as a camera item no matter where the click came from.
     */
    override fun onInsertVideoFromCameraClicked() {
        mediaToolbarCallback.onInsertVideoFromCameraClicked()
        tracker.trackInsertCameraItemClicked()
    }

    override fun onInsertAttachClicked(inputMethod: String) {
        mediaToolbarCallback.onInsertAttachClicked(inputMethod)
        if (inputMethod == INPUT_METHOD_INSERT_MENU) {
            tracker.trackInsertGalleryItemClicked()
        }
    }

    override fun onInsertAttachImagifyClicked(inputMethod: String) {
        mediaToolbarCallback.onInsertAttachImagifyClicked(inputMethod)
    }

    override fun onInsertFromCameraImagifyClicked(inputMethod: String) {
        mediaToolbarCallback.onInsertFromCameraImagifyClicked(inputMethod)
    }

    override fun onInsertDrawingClicked() {
        mediaToolbarCallback.onInsertDrawingClicked()
    }

    /**
     * Empty overrides: these insert types and link actions do nothing in this editor.
     */
    override fun onInsertDividerClicked() {
    }

    override fun onInsertCodeBlockClicked() {
        mediaToolbarCallback.onInsertCodeBlockClicked()
    }

    override fun onInsertDecisionBlockClicked() {
        mediaToolbarCallback.onInsertDecisionBlockClicked()
    }

    override fun onInsertExpandClicked() {
    }

    override fun onInsertPanelClicked() {
        mediaToolbarCallback.onInsertPanelClicked()
    }

    override fun onInsertStatusClicked() {
    }

    override fun onInsertLinkClicked(creationTrigger: EditorAnalyticsTracker.TriggerForLinkDialogCreation) {
        mediaToolbarCallback.onInsertLinkClicked(creationTrigger)
    }

    override fun onInsertTableClicked() {
    }

    override fun onInsertBlockQuoteClicked() {
        mediaToolbarCallback.onInsertBlockQuoteClicked()
    }

    override fun onInsertActionBlockClicked(inputMethod: EditorAnalyticsTracker.InputMethodForActionNodes) {
        mediaToolbarCallback.onInsertActionBlockClicked(inputMethod)
    }

    override fun onLinkRemove(inputMethod: InputMethodForUnlink) {
    }

    override fun onLinkEdit(creationTrigger: EditorAnalyticsTracker.TriggerForLinkDialogCreation, metadata: HashMap<String, String>?) {
    }

    override fun onLinkOpen(metadata: HashMap<String, String>?) {
    }

    override fun onLinkClicked() {
    }

    /**
     * Shows the keyboard and marks the mention as toolbar-invoked before inserting "@", so the
     * mention typeahead sees the trigger from the toolbar.
     */
    override fun onMentionClicked() {
        this.showSoftKeyboard()
        tracker.setMentionInvokedFromToolbar()
        insertTrigger("@")
    }

    override fun onActionClicked() {
        toggleActionMode()
    }

    override fun onDecisionClicked() {
        toggleDecisionMode()
    }

    /**
     * The listener gets the full content, including media; clearing the flag lets the next
     * insertion at index 0 record a new start.
     */
    override fun onSubmitClicked() {
        editorToolbar?.viewModel?.onSubmitClicked()
        onSubmitListener?.invoke(content)
        tracker.trackStopped(content)
        isStartEventTracked = false
    }

    // Prefixes a space when the character before the cursor isn't whitespace
    private fun insertTrigger(toInsert: String) {
        // For example, with "hi" and the caret at 2, " @" replaces the selection; with the caret
        // at 0 or after a space, only "@" is inserted.
        var trigger = toInsert
        val selectionStart = selectionStart
        if (selectionStart > 0 && !Character.isWhitespace(text!![selectionStart - 1])) {
            trigger = " $trigger"
        }
        text!!.replace(selectionStart, selectionEnd, trigger)
    }

    /**
     * Each formatting handler toggles its mark over the selection and then tracks the mark's name
     * together with the input method.
     */
    override fun onBoldClicked(inputMethod: String) {
        switchMark(MarkType.STRONG)
        tracker.trackFormatted("strong", inputMethod)
    }

    override fun onItalicClicked(inputMethod: String) {
        switchMark(MarkType.EM)
        tracker.trackFormatted("italic", inputMethod)
    }

    override fun onUnderlineClicked(inputMethod: String) {
        switchMark(MarkType.UNDERLINE)
        tracker.trackFormatted("underline", inputMethod)
    }

    override fun onCodeClicked(inputMethod: String) {
        switchMark(MarkType.CODE)
        tracker.trackFormatted("code", inputMethod)
    }

    override fun onStrikeClicked(inputMethod: String) {
        switchMark(MarkType.STRIKE)
        tracker.trackFormatted("strike", inputMethod)
    }

    private fun switchMark(mark: MarkType) {
        // A negative or reversed selection skips the change; after toggling, the toolbar is
        // refreshed from the spans now at the selection.
        if (selectionStart >= 0 && selectionEnd >= 0 && selectionStart <= selectionEnd) {
            val spans: Editable? = text
            spans?.let {
                val switcher = MarkSwitcher(context, selectionStart, selectionEnd)
                switcher.switch(mark, it)
                updateToolbarSelection(selectionStart, selectionEnd)
            }
        }
    }

    /**
     * Drawables that have this view as their callback (set on CallbackSpan instances by the span
     * watcher) make the whole view redraw.
     */
    override fun invalidateDrawable(drawable: Drawable) {
        invalidate()
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        // Converts the absolute uptime into a delay. For example, when = now + 16 posts the
        // runnable 16 ms from now.
        postDelayed(what, `when` - SystemClock.uptimeMillis())
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        removeCallbacks(what)
    }

    override fun onPickerEmojiSelected(emoji: Emoji) {
        emojiTypeahead.insertEmoji(emoji, text!!, selectionStart, selectionEnd)
        tracker.trackInsertEmoji("picker")
    }

    override fun onTypeaheaadEmojiInserted() {
        tracker.trackInsertEmoji("typeAhead")
    }

    override fun onTypeaheadEmojiInvoked() {
        tracker.trackEmojiTypeaheadInvoked()
    }

    /**
     * A null provider leaves the typeahead and toolbar untouched, but unknown emoji are still
     * re-rendered.
     */
    fun setEmojiProvider(emojiProvider: EmojiProvider?) {
        this.emojiProvider = emojiProvider
        if (emojiProvider != null) {
            emojiTypeahead.setEmojiProvider(emojiProvider)
            editorToolbar?.apply {
                setEmojiProvider(emojiProvider)
            }
        }
        updateUnknownEmojis()
    }

    /**
     * Replaces the text under each unknown-emoji marker with a fresh render of its emoji content
     * and then removes the marker; the span array is taken before any change is made.
     */
    private fun updateUnknownEmojis() {
        val spannable: Editable = text!!
        spannable.getSpans(0, spannable.length, UnknownEmojiMarker::class.java).forEach {
            val spanStart = spannable.getSpanStart(it)
            val spanEnd = spannable.getSpanEnd(it)
            val emoji: Content = it.emoji
            spannable.replace(spanStart, spanEnd, renderer.from(emoji)).removeSpan(it)
        }
    }

    inner class EditorLightSpanWatcher : SpanWatcher {

        private var recursive = false

        val editorLightView: EditorLightView
            get() = this@EditorLightView

        /**
         * Sets up newly added spans: width providers, lifecycle hooks and drawable callbacks.
         * Adding or removing a PlateSpan refreshes marker state. A plain URLSpan, as added by
         * linkify, is swapped for a UrlMark over the same range with the same flags; the swap
         * re-enters this watcher, but a UrlMark is not swapped again.
         */
        override fun onSpanAdded(text: Spannable, what: Any?, start: Int, end: Int) {
            (what as? MaximumWidthSpan)?.setMaximumWidth(SpanAddedWidthProvider(this))
            (what as? SpanLifecycle)?.onAdded()
            (what as? CallbackSpan)?.setCallback(this@EditorLightView)
            if (what is PlateSpan) {
                updateActionAndDecisionStates(text)
            }
            if (what is URLSpan && what !is UrlMark) {
                val flags = text.getSpanFlags(what)
                text.removeSpan(what)
                val url = what.url
                text.setSpan(UrlMark(url, null), start, end, flags)
            }
            spanChanged(what)
        }

        override fun onSpanRemoved(text: Spannable, what: Any?, start: Int, end: Int) {
            (what as? SpanLifecycle)?.onRemoved()
            (what as? CallbackSpan)?.setCallback(null)
            if (what is PlateSpan) {
                updateActionAndDecisionStates(text)
            }
            spanChanged(what)
        }

        override fun onSpanChanged(text: Spannable, what: Any?, ostart: Int, oend: Int, nstart: Int, nend: Int) {
            // no-op
        }

        /**
         * Notifies only for spans whose class canonical name starts with neither "android" nor
         * "java", so platform spans do not count as content changes; classes without a canonical
         * name never notify.
         */
        private fun spanChanged(what: Any?) {
            val contentChangedListener = contentChangedListener
            if (contentChangedListener != null) {
                val classPackage = what?.javaClass?.canonicalName
                if (classPackage != null && !classPackage.startsWith("android") && !classPackage.startsWith("java")) {
                    contentChangedListener.invoke()
                }
            }
        }

        /**
         * The hint is shown only when neither marker kind exists. Because of &&, the decision
         * check and its toolbar reset run only when no action markers are found.
         */
        private fun updateActionAndDecisionStates(spannable: Spannable) {
            val hint: CharSequence? =
                if (doIfNoSpans(spannable, ActionMarkerSpan::class.java) { disableActionModeInToolbar() }
                    && doIfNoSpans(spannable, DecisionMarkerSpan::class.java) { disableDecisionModeInToolbar() }
                ) {
                    editorHint
                } else {
                    null
                }
            doIfNotInRecursion { setHintIfDifferent(hint) }
        }

        internal fun setHintIfDifferent(newHint: CharSequence?) {
            if (hint != newHint) {
                hint = newHint
            }
        }

        /**
         * A call made while the action is already running is skipped instead of nesting.
         */
        private fun doIfNotInRecursion(action: () -> Unit) {
            if (!recursive) {
                recursive = true
                action.invoke()
                recursive = false
            }
        }

        /**
         * Returns true and runs the action when no spans of the type exist; a null span array also
         * counts as none.
         */
        private fun doIfNoSpans(spannable: Spannable, spanType: Class<*>, action: () -> Unit): Boolean {
            if (spannable.getSpans(0, spannable.length, spanType)?.isEmpty() != false) {
                action.invoke()
                return true
            }
            return false
        }
    }

    private inner class Watcher : TextWatcher, InputFilter {

        /**
         * Snapshot taken at the start of a batch edit: the text, the selection end and the mark
         * spans that end exactly at the caret.
         */
        private var batchStartText: String? = null
        private val batchFinishedSpans = mutableListOf<MarkSpan>()
        private var batchSelectionEnd = -1
        private var isInBatchEdit = false
        private var start = 0
        private var end = 0

        /**
         * Remembers mark spans ending at the caret, so that onEndBatchEdit can adjust spans the
         * input method stretched or collapsed during the batch.
         */
        fun onBeginBatchEdit() {
            isInBatchEdit = true
            text?.let { t ->
                batchStartText = t.toString()
                val caret = selectionStart
                batchSelectionEnd = selectionEnd
                t.getSpans(caret, caret, MarkSpan::class.java)?.forEach {
                    if (t.getSpanEnd(it) == caret) {
                        batchFinishedSpans.add(it)
                    }
                }
            }
        }

        /**
         * Example: with "abcd", the caret at 2 and a mark over [0,2], appendedText is "cd". After
         * "X" is inserted the text is "abXcd" and oldSpanEnd is 3, so a mark that grew to [0,5] is
         * cut back to [0,3]. A mark that collapsed to zero length is widened one character
         * backwards. Zero-length marks are only removed here while a batch is running.
         */
        fun onEndBatchEdit() {
            isInBatchEdit = false
            text?.let { t ->
                if (batchFinishedSpans.isNotEmpty() && t.length > batchStartText!!.length) {
                    val appendedText = batchStartText!!.substring(batchSelectionEnd)
                    val oldSpanEnd = t.length - appendedText.length
                    batchFinishedSpans.forEach {
                        val start = t.getSpanStart(it)
                        val end = t.getSpanEnd(it)
                        val flags = t.getSpanFlags(it)

                        if (oldSpanEnd < end && t.toString().endsWith(appendedText)) {
                            t.setSpan(it, start, oldSpanEnd, flags)
                        } else if (start == end && start >= 0) {
                            t.setSpan(it, Math.max(start - 1, 0), end, flags)
                        }
                    }
                }

                cleanUpZeroLengthMarks(t)
            }

            batchStartText = null
            batchFinishedSpans.clear()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // A start is recorded once, at the first insertion at index 0, for example when typing
            // into an empty field.
            if (!isStartEventTracked && start == 0 && after > 0) {
                tracker.trackStarted()
                isStartEventTracked = true
            }
        }

        /**
         * Records the range of the inserted text. For example, typing one character at 5 gives
         * start 5 and end 6.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            sendTextUpdateEvent(s)
            this.start = start
            this.end = start + count
        }

        /**
         * Non-editable spans are checked before links, so a broken mention or emoji is removed
         * first. Pasted links are applied to the recorded range, and otherwise linkify scans the
         * whole text; its URLSpans then become UrlMark through the span watcher.
         */
        override fun afterTextChanged(editable: Editable) {
            removeEditedNonEditableSpans(editable)

            if (start >= 0 && end >= 0 && !editable.setPastedLinks(start, end)) {
                LinkifyCompat.addLinks(editable, Linkify.EMAIL_ADDRESSES or Linkify.WEB_URLS)
            }

            clearStartAndEnd()

            if (!isInBatchEdit) {
                cleanUpZeroLengthMarks(editable)
            }

            contentChangedListener?.invoke()
        }

        private fun removeEditedNonEditableSpans(editable: Editable) {
            // The lookup range is [start, max(end - 1, start)], so a deletion with count 0 at 5
            // checks position 5. When an overlapping span reports an edit, its whole text is
            // deleted and the input method is restarted so that it matches the new text.
            editable.getSpans(start, Math.max(end - 1, start), NonEditableSpan::class.java)?.forEach {
                val spanStart = editable.getSpanStart(it)
                val spanEnd = editable.getSpanEnd(it)
                if (spanStart >= 0 && spanEnd <= editable.length) {
                    if (it.hasBeenEdited(editable.subSequence(spanStart, spanEnd))) {
                        if (it is EmojiSpan) {
                            tracker.trackDeleteEmoji()
                        } else if (it is MentionSpan) {
                            tracker.trackDeleteMention()
                        }

                        editable.removeSpan(it)
                        editable.delete(spanStart, spanEnd)
                        this@EditorLightView.restartInput()
                    }
                } else {
                    Sawyer.safe.wtf(
                        TAG,
                        IllegalStateException(),
                        "Non-editable span of type $it has indexes ($spanStart, $spanEnd) outside " +
                            "the text's bounds (0, ${editable.length})."
                    )
                }
            }
        }

        private fun cleanUpZeroLengthMarks(s: Editable) {
            s.getSpans(0, s.length, MarkSpan::class.java).forEach {
                if (s.getSpanEnd(it) == s.getSpanStart(it)) {
                    s.removeSpan(it)
                }
            }
        }

        private fun clearStartAndEnd() {
            // With both set to NONE, the start >= 0 guard skips link handling until onTextChanged
            // records a new range.
            start = NONE
            end = NONE
        }

        /**
         * Returning null tells the framework to accept the source as it is; a builder is created
         * only when at least one emoji group needs a span. Groups whose last code point lies
         * inside a non-editable span or an unknown-emoji marker are left alone, and each span runs
         * from the first code point's start to one past the last code point's end.
         */
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            var builder: SpannableStringBuilder? = null
            val codePoints = EmojiUtils.toEmojiCodePoints(source)

            codePoints.forEach {
                val lastEmojiCodePoint = it[it.size - 1]
                if (outsideNonEditableSpans(source, lastEmojiCodePoint.end) &&
                    isNotFallback(source, lastEmojiCodePoint.end)
                ) {
                    if (builder == null) {
                        builder = SpannableStringBuilder(source)
                    }
                    builder?.setEmojiSpan(source, it[0].start, lastEmojiCodePoint.end + 1)
                }
            }

            return builder
        }

        private fun outsideNonEditableSpans(source: CharSequence, index: Int) = hasNoSpansOf(NonEditableSpan::class.java, source, index)

        private fun isNotFallback(source: CharSequence, index: Int) = hasNoSpansOf(UnknownEmojiMarker::class.java, source, index)

        /**
         * A source that is not Spanned has no spans, so any index counts as clear.
         */
        private fun hasNoSpansOf(clazz: Class<*>, source: CharSequence, index: Int): Boolean {
            if (source is Spanned) {
                return source.getSpans(index, index, clazz)?.isEmpty() ?: true
            }
            return true
        }

        private fun SpannableStringBuilder.setEmojiSpan(source: CharSequence, start: Int, end: Int) {
            val emoji: CharSequence = source.subSequence(start, end)
            val emojiSpan: Any = getEmojiSpan(emoji)
            setSpan(emojiSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Tracked once for each emoji group that receives a span.
            tracker.trackInsertEmoji("keyboard")
        }

        /**
         * An emoji the provider knows by fallback becomes an EmojiSpan drawn with the getter's
         * drawable, which must not be null; with no provider or no match, it only gets a
         * StandardEmojiMarker.
         */
        private fun getEmojiSpan(emoji: CharSequence): Any {
            emojiProvider?.queryByFallback(emoji.toString())?.let {
                return EmojiSpan(
                    emojiGetter.getDrawableById(it.id)!!,
                    emoji.toString(),
                    it.id,
                    it.fallback,
                    it.shortName
                )
            } ?: return StandardEmojiMarker()
        }
    }

    /**
     * Mirrors the typeahead state on the toolbar; invoking the typeahead and inserting a mention
     * are tracked separately.
     */
    override fun onMentionEnabledChanged(enabled: Boolean, wasMentionInserted: Boolean) {
        editorToolbar?.viewModel?.setMentionActive(enabled)
        if (enabled) {
            tracker.trackMentionTypeAheadInvoked()
        }
        if (wasMentionInserted) {
            tracker.trackInsertMention()
        }
    }

    /**
     * The mention typeahead gets the first chance to consume the back key, then the toolbar; false
     * leaves the key to default handling.
     */
    override fun onBackKey(view: View, keyCode: Int, event: KeyEvent): Boolean =
        when {
            mentionTypeahead.onBackKey() -> true
            editorToolbar?.onBackKey() == true -> true
            else -> false
        }

    override fun onTextContextMenuItem(id: Int): Boolean {
        val result = super.onTextContextMenuItem(id)
        // After a paste, the pasted spans are reset on the current text.
        if (id == android.R.id.paste) {
            text?.let {
                it.resetPastedSpans(context)
            }
        }
        return result
    }

    fun setSelfMention(selfMention: Predicate<String>) {
        // Adapts the Predicate into the lambda form that the renderer and the mention typeahead's
        // selfMention check both use.
        renderer.selfMention = { selfMention.apply(it) }
    }

    fun setConfiguration(configuration: Configuration) {
        // Only the configuration changes here; mediaServicesHub is neither created nor removed.
        contentTypesConfiguration = configuration
    }

    /**
     * Records each MEDIA node as a media item configuration and writes nothing into the Editable.
     */
    private class MediaDetectorFactory(private val all: MutableList<MediaItemConfiguration>) : RenderFactory {
        override fun createTypeRender(config: BaseRenderer): TypeRender {
            return object : PlainRender(config) {
                override fun from(out: Editable, content: Content) {
                    all.add(com.atlassian.mobilekit.renderer.nativerenderer.MediaItemConfiguration(content))
                }
            }
        }
    }

    /**
     * Keeps the content being rendered so dispatchToContent can look ahead. When the child after
     * the current one is the last child and is a MEDIAGROUP, isBlockContainer reports false while
     * the current child is dispatched. For example, with three children and a media group last,
     * that happens for index 1.
     */
    internal class DocumentRender(renderer: BaseRenderer) : TypeRender(renderer) {
        /**
         * Starts with the superclass's block-container value and goes back to it after each
         * look-ahead dispatch.
         */
        private var breakLine = super.isBlockContainer()
        private var content: Content? = null

        override fun from(out: Editable, content: Content) {
            this.content = content
            super.from(out, content)
            this.content = null
        }

        override fun isBlockContainer(): Boolean {
            return breakLine
        }

        override fun dispatchToContent(out: Editable, content: Content, index: Int, size: Int) {
            if (nextContentIsMediaGroup(index, size)) {
                breakLine = false
                super.dispatchToContent(out, content, index, size)
                breakLine = super.isBlockContainer()
            } else {
                super.dispatchToContent(out, content, index, size)
            }
        }

        private fun nextContentIsMediaGroup(index: Int, size: Int): Boolean {
            return index == size - 2 && content!!.content!![size - 1].type == Type.MEDIAGROUP
        }
    }

    companion object {
        /**
         * The saved start-tracking flag is written to the Parcel as one of these two bytes.
         */
        private const val ZERO_BYTE = 0.toByte()
        private const val ONE_BYTE = 1.toByte()
        private const val TAG = "EditorLight"
        private const val NONE = -1
        private const val EMPTY_CHARACTER = '\u200e'
        private const val INPUT_METHOD_INSERT_MENU = "insertMenu"

        /**
         * Returns left for values below it and right for values above it, otherwise the value
         * itself. For example, bounds 0..8 map -3 to 0 and 5 to 5.
         */
        private fun inBounds(left: Int, right: Int, value: Int): Int {
            if (value < left) {
                return left
            }
            return if (value > right) right else value
        }
    }

    /**
     * Batch edit boundaries are forwarded to the watcher after the superclass has handled them.
     */
    override fun onBeginBatchEdit() {
        super.onBeginBatchEdit()
        textWatcher.onBeginBatchEdit()
    }

    override fun onEndBatchEdit() {
        super.onEndBatchEdit()
        textWatcher.onEndBatchEdit()
    }
}
