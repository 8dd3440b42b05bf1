/*
 * A toolbar view for the mini editor that inflates its own layout, sends button clicks either to
 * the ToolbarCallback or to the inherited viewModel, and redraws its buttons from viewModel state
 * that it observes while attached to a window. The content configuration decides whether media is
 * on. When it is, an uploader is created on first access to initializedUploader. Setting that
 * uploader builds a filmstrip controller, which reports item changes back through the Listener
 * overrides. After each media change the submit button is rechecked against trimmed text,
 * filmstrip item count and upload progress, and saved state carries the media collection and
 * finalized items so they can be rebuilt on restore.
 */
package com.atlassian.mobilekit.editor.mini.internal

import android.content.Context
import android.os.Parcelable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.MainThread
import androidx.annotation.VisibleForTesting
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.atlassian.mobilekit.editor.core.internal.KeyboardStateVM
import com.atlassian.mobilekit.editor.mini.R
import com.atlassian.mobilekit.editor.mini.databinding.EditorLayoutBinding
import com.atlassian.mobilekit.module.core.analytics.interfaces.AnalyticsContextProvider
import com.atlassian.mobilekit.module.editor.Configuration
import com.atlassian.mobilekit.module.editor.ToolbarCallback
import com.atlassian.mobilekit.module.editor.dependency.MediaPickerFactory
import com.atlassian.mobilekit.module.editor.toolbar.EditorToolbar
import com.atlassian.mobilekit.module.editor.toolbar.PopupItem
import com.atlassian.mobilekit.module.emoji.EmojiProvider
import com.atlassian.mobilekit.module.emoji.picker.EmojiPickerView
import com.atlassian.mobilekit.module.mediaservices.apiclient.loaders.MediaUploader
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaItemConfiguration
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaUploadItem
import com.atlassian.mobilekit.module.mediaservices.embed.controller.MediaRecyclerViewController
import com.atlassian.mobilekit.module.mediaservices.embed.view.MediaRecyclerView
import kotlin.properties.Delegates

class MiniEditorToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyle: Int = 0
) : EditorToolbar(context, attrs, defStyleAttr, defStyle), MediaRecyclerViewController.Listener {

    /**
     * The layout is inflated with attachToRoot true, so its views become children of this toolbar.
     * It is declared before toolbarView because properties initialize in declaration order, and
     * onViewCreated needs the binding.
     */
    val binding = EditorLayoutBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Resolved on first read by a findViewById search under this view, and null when no view has
     * the id.
     */
    val emojiPicker by lazyFind<EmojiPickerView>(R.id.picker)

    val uploadView by lazyFind<MediaRecyclerView>(R.id.uploadRecyclerView)

    private val factory = MediaPickerFactory.from(context)

    /**
     * onViewCreated runs here during construction, so the click listeners are attached once per
     * instance.
     */
    private val toolbarView = binding.editorLayout
        .apply { onViewCreated() }

    /**
     * Each new callback is also handed to the text style toolbar, so both report to the same
     * receiver.
     */
    override var actionCallback: ToolbarCallback? by Delegates.observable(null) { _, _, newVal ->
        binding.textStyleToolbar.callback = newVal
    }

    /**
     * The observer runs only on assignment, so the default configuration alone does not push to
     * viewModel or update the insert button.
     */
    override var contentTypesConfiguration: Configuration by Delegates.observable(
        Configuration(context = context)
    ) { _, _, config ->
        viewModel.setConfig(config)
        // The insert button is hidden when InsertPopupData yields no items for the new
        // configuration.
        binding.actionInsert.isVisible = insertMenuItems.isNotEmpty()
    }

    var analyticsContextProvider: AnalyticsContextProvider? = null
        set(value) {
            field = value
            // Assigning null leaves the picker untouched.
            field?.let { emojiPicker?.setAnalyticsContextProvider(it) }
        }

    private var mediaUploader: MediaUploader? = null

    @VisibleForTesting
    internal var mediaRecyclerViewController: MediaRecyclerViewController? = null

    /**
     * Passed to the filmstrip controller in bindFilmstrip. It records a deletion through tracker
     * when one is present.
     */
    @VisibleForTesting
    internal val onMediaItemRemovedListener: () -> Unit = {
        tracker?.trackDeleteMedia()
    }

    private var keyboardStateObserver: Observer<KeyboardStateVM.KeyboardState>? = null

    /**
     * Rebuilt on every read from the current configuration.
     */
    override val insertMenuItems: List<PopupItem>
        get() = InsertPopupData(contentTypesConfiguration).insertItems

    fun isMediaEnabled(): Boolean = contentTypesConfiguration.isMediaEnabled

    @MainThread
    fun onEmojiClicked() {
        viewModel.onEmojiIconClicked()
        keyboardStateViewModel
    }

    private fun setMediaVisible(isVisible: Boolean) = viewModel.setMediaVisible(isVisible)

    /**
     * Clicks on submit, mention, action and decision go to actionCallback and are dropped while it
     * is null. Text style and emoji clicks go to viewModel.
     */
    private fun onViewCreated() {
        binding.actionSubmit.setOnClickListener {
            actionCallback?.onSubmitClicked()
        }

        binding.actionInsert.setOnClickListener {
            showInsertMenu()
        }

        binding.actionTextStyles.setOnClickListener {
            viewModel.onTextStyleIconClicked()
        }

        binding.actionInsertMention.setOnClickListener {
            actionCallback?.onMentionClicked()
        }

        binding.actionInsertEmoji.setOnClickListener {
            onEmojiClicked()
        }

        binding.actionAction.setOnClickListener {
            actionCallback?.onActionClicked()
        }

        binding.actionDecision.setOnClickListener {
            actionCallback?.onDecisionClicked()
        }

        binding.picker.setOnEmojiClickListener { emoji ->
            actionCallback?.onPickerEmojiSelected(emoji)
        }

        // Closing the picker takes the same path as tapping the emoji button.
        binding.picker.setOnPickerCloseListener {
            onEmojiClicked()
        }
    }

    @MainThread
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Every emission re-applies all button states. Mention is only disabled when not enabled,
        // while emoji, action and decision are hidden.
        viewModel.observeState(lifecycleOwner) { state ->
            setTextStyleVisible(state.textStyleVisible)
            binding.actionInsertMention.run {
                isChecked = state.mention.active
                isEnabled = state.mention.enabled
            }
            binding.actionInsertEmoji.run {
                isChecked = state.emoji.active
                isVisible = state.emoji.enabled
            }

            binding.actionAction.run {
                isChecked = state.action.active
                isVisible = state.action.enabled
            }

            binding.actionDecision.run {
                isChecked = state.decision.active
                isVisible = state.decision.enabled
            }

            binding.actionSubmit.run {
                isEnabled = state.submitEnabled
                // Focusability follows enabled, so a disabled submit button cannot take focus.
                isFocusable = state.submitEnabled
            }

            binding.actionButtonsContainer.isVisible = state.expanded

            binding.uploadRecyclerView.isVisible = state.mediaVisible
            updateEmojiPicker()
        }

        lifecycleOwner?.let {
            keyboardStateObserver = Observer<KeyboardStateVM.KeyboardState> { state ->
                if (state.keyboardVisible && state.showKeyboard) {
                    viewModel.setEmojiActive(false)
                }
                updateEmojiPicker()
            }.also {
                keyboardStateViewModel
            }
        }
    }

    /**
     * Picker visibility mirrors viewModel.emojiActive.
     */
    private fun updateEmojiPicker() {
        if (viewModel.emojiActive) {
            keyboardStateViewModel
            emojiPicker?.isVisible = true
        }

        if (!viewModel.emojiActive) {
            emojiPicker?.isVisible = false
        }
    }

    private fun setTextStyleVisible(visible: Boolean) {
        binding.actionTextStyles.isChecked = visible
        binding.textStyleToolbar.isVisible = visible
    }

    @MainThread
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Listeners are cleared on the uploader and the controller, but both instances stay
        // referenced.
        mediaUploader?.withMediaUploaderListener(null)
        mediaRecyclerViewController?.clearListener()
        viewModel.detach(lifecycleOwner)
        keyboardStateObserver?.let {
            keyboardStateViewModel
        }
    }

    override fun onItemsAttached() = setMediaVisible(true)

    /**
     * An empty filmstrip hides the media area and rechecks submit, since item count is part of
     * that rule.
     */
    override fun onItemsEmpty() {
        setMediaVisible(false)
        updateSubmitButton()
    }

    /**
     * Finished uploads can clear hasItemsInProgress, so submit is rechecked.
     */
    override fun onFinished() {
        updateSubmitButton()
    }

    /**
     * Reading initializedUploader here creates an uploader if media is enabled and none exists
     * yet. keyboardVisible is always saved as false.
     */
    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()!!
        keyboardStateViewModel
        return initializedUploader?.run {
            MiniEditorSavedState(superState, mediaCollection, mediaRecyclerViewController?.existingAndFinalizedItems ?: emptyList(), false)
        } ?: MiniEditorSavedState(superState, null, arrayListOf(), false)
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // The cast throws ClassCastException for any state that is not a MiniEditorSavedState.
        val savedState = state as MiniEditorSavedState
        super.onRestoreInstanceState(savedState.superState!!)
        // A fresh uploader for the saved collection is set first, because addExistingMediaItems
        // needs the controller that setMediaUploader builds.
        callIfMediaEnabled {
            setMediaUploader(factory.createMediaUploader(savedState.mediaCollection))
            addExistingMediaItems(savedState.media)
        }
        if (savedState.keyboardVisible) {
            keyboardStateViewModel
        }
    }

    fun addNewMediaItems(items: List<MediaUploadItem>) {
        if (items.isNotEmpty()) {
            // Does nothing when media is disabled.
            initializedUploader?.let { uploader ->
                uploader.uploadAndFinalize(items)
                updateSubmitButton()
            }
        }
    }

    fun addExistingMediaItems(items: List<MediaItemConfiguration>) {
        if (items.isNotEmpty()) {
            // Items are dropped when no controller exists yet, that is, before any uploader was
            // bound to a found upload view.
            mediaRecyclerViewController?.let {
                it.addMediaItemConfigurations(items)
                updateSubmitButton()
            }
        }
    }

    fun clearUploader() {
        initializedUploader?.resetUploads()
        mediaRecyclerViewController?.clearExistingItems()
    }

    val initializedUploader: MediaUploader?
        get() = when {
            // The new uploader has a null collection and is stored through setMediaUploader, which
            // also builds the filmstrip, so later reads return the same instance.
            isMediaEnabled() -> mediaUploader ?: factory.createMediaUploader(null).also(::setMediaUploader)
            else -> null
        }

    /**
     * Runs operation with this toolbar as receiver, and only when the configuration enables media.
     */
    private fun callIfMediaEnabled(operation: EditorToolbar.() -> Unit) {
        if (isMediaEnabled()) {
            operation()
        }
    }

    fun setMediaUploader(uploader: MediaUploader) {
        callIfMediaEnabled {
            this@MiniEditorToolbar.mediaUploader = uploader
            bindFilmstrip()
        }
    }

    /**
     * With media on, blank text and two finished filmstrip items enable submit, but the same state
     * with one upload still running disables it. With media off, only non-blank text enables it.
     */
    override fun updateSubmitButton() {
        val uploader = initializedUploader

        viewModel.submitEnabled = (
            when {
                uploader != null -> {
                    val itemsCount = mediaRecyclerViewController?.totalItemCount ?: 0
                    (TextUtils.getTrimmedLength(currentCharsequence) > 0 || itemsCount > 0) && !uploader.hasItemsInProgress()
                }
                else -> TextUtils.getTrimmedLength(currentCharsequence) > 0
            }
        )
    }

    private fun bindFilmstrip() {
        // If uploadView is not found, no controller is created, and later controller-dependent
        // calls quietly do nothing.
        val uploader = mediaUploader ?: throw IllegalStateException("can't set up with null media uploader or upload view")
        uploadView?.let {
            mediaRecyclerViewController = MediaRecyclerViewController(uploader.mediaServicesConfiguration)
                .withFilmstripAddToEnd(true)
                .withEditModeEnabled(true)
                .also { controller ->
                    controller.addMediaUploader(uploader, this)
                    controller.showFilmstrip(it, false)
                    controller.setOnMediaItemRemovedListener(onMediaItemRemovedListener)
                }
        }
    }

    fun setEmojiProvider(emojiProvider: EmojiProvider) {
        emojiPicker?.setEmojiProvider(emojiProvider)
    }

    fun textSelectionChanged(spans: List<Any>) {
        binding.textStyleToolbar.setSelection(spans)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : View?> View.lazyFind(id: Int): Lazy<T?> = lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(id) as? T }
}
