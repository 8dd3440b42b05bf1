/*
 * Runs a page editor screen: a title field and a JavaScript-enabled WebView body editor, driven by
 * an MVP presenter that receives user actions and calls back the view methods. onViewCreated sets
 * up the toolbar, the editor, the format popup and the listeners, then asks the presenter for
 * editor settings. Once the editor reports ready, the draft is requested and shown through
 * renderDraft. Keyboard tabs, publish, close and menu actions go to the presenter, which drives
 * loading, publishing, confirmation dialogs and closing. The fragment holds the popup and the
 * shouldSaveState flag, and it pushes the current title and body to the presenter before
 * publishing, before launching child screens and when saving state.
 */
package com.atlassian.android.confluence.core.ui.page.editor.tinymce

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings

import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat

import com.atlassian.android.common.app.utils.SystemUtils
import com.atlassian.android.common.app.utils.ViewUtils
import com.atlassian.android.confluence.core.ConfluenceApp
import com.atlassian.android.confluence.core.databinding.FragmentEditorBinding
import com.atlassian.android.confluence.core.errors.exception.EditPageGeneralError
import com.atlassian.android.confluence.core.errors.exception.EditPageNetworkError
import com.atlassian.android.confluence.core.errors.exception.EditPagePermissionError
import com.atlassian.android.confluence.core.errors.exception.PublishContentBadRequestError
import com.atlassian.android.confluence.core.errors.exception.PublishContentConflictError
import com.atlassian.android.confluence.core.errors.exception.PublishContentForbiddenError
import com.atlassian.android.confluence.core.errors.exception.PublishContentGeneralError
import com.atlassian.android.confluence.core.errors.exception.PublishContentNetworkError
import com.atlassian.android.confluence.core.errors.exception.PublishContentTimeoutError
import com.atlassian.android.confluence.core.errors.exception.UnmappedError
import com.atlassian.android.confluence.core.model.model.content.draft.DraftPage
import com.atlassian.android.confluence.core.model.model.user.User
import com.atlassian.android.confluence.core.ui.base.BaseMvpViewState
import com.atlassian.android.confluence.core.ui.location.LocationActivity
import com.atlassian.android.confluence.core.ui.page.editor.BaseEditorFragment
import com.atlassian.android.confluence.core.ui.page.editor.EditPageActivity
import com.atlassian.android.confluence.core.ui.page.editor.EditPageRequest
import com.atlassian.android.confluence.core.ui.page.editor.EditorHost
import com.atlassian.android.confluence.core.ui.page.editor.EditorKeyboardState
import com.atlassian.android.confluence.core.ui.page.editor.IEditorFragment
import com.atlassian.android.confluence.core.ui.page.editor.di.EditPageModule
import com.atlassian.android.confluence.core.ui.page.editor.format.EditorFormatPopupWindow
import com.atlassian.android.confluence.core.ui.page.editor.format.EditorPopupWindow
import com.atlassian.android.confluence.core.ui.page.editor.restrictions.RestrictionsActivity
import com.atlassian.android.confluence.core.ui.page.editor.tinymce.model.EditorInitializationSettings
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageActivity
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.ViewPageRequestFactory
import com.atlassian.android.confluence.core.util.ImeUtils
import com.atlassian.android.processor.resolvers.Resolver
import com.atlassian.android.processor.resolvers.SnackBarResolver
import com.atlassian.confluence.server.R
import com.google.android.material.snackbar.Snackbar
import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState
import com.jakewharton.rxbinding.widget.RxTextView

import rx.Observable

/**
 * Fragment that edits a page's title and body in a TinyMCE based editor.
 */
class EditorFragment : BaseEditorFragment<EditPageContract.View, EditPageContract.Presenter, FragmentEditorBinding>(), EditPageContract.View, EditorPopupWindow.OnKeyboardOpenCloseListener, IEditorFragment {

    /**
     * Heading and list formatting popup, created in initPopupWindows. Its keyboard listener is
     * attached in onStart and detached in onStop, so callbacks only arrive while the fragment is
     * started.
     */
    private var formatPopupWindow: EditorFormatPopupWindow? = null
    /**
     * Cleared by completePublishRequest and close, so a later onSaveInstanceState during finishing
     * does not push content to the presenter again.
     */
    private var shouldSaveState = true

    /**
     * Handles results from the Location and Restrictions screens. RESULT_OK makes the presenter
     * reload the draft page; any other result code leaves the shown draft untouched. It is
     * registered as a property initializer because AndroidX requires registration before the
     * fragment is created.
     */
    private val editorActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                presenter.reloadDraftPage()
            }
        }

    /**
     * Inflates with attachToRoot false and returns the unattached view as the fragment's root.
     */
    override fun getViewBinding(container: ViewGroup?): FragmentEditorBinding {
        return FragmentEditorBinding.inflate(
            layoutInflater,
            container,
            false
        )
    }

    /**
     * The order matters: the popup needs the configured editor view, and the settings request
     * comes last, after the listeners are in place.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configureToolbar()
        setHasOptionsMenu(true)
        configureEditor(savedInstanceState)
        initPopupWindows()
        setListeners()
        presenter.requestTinyMceSettings(requireContext())
        // The loading container stays up until renderDraft, hideLoading or a full-screen error
        // hides it.
        binding.vLoadingContainer.visibility = View.VISIBLE
    }

    /**
     * Assumes the host is an EditPageActivity; any other host makes this cast throw.
     */
    override fun injectDependencies() {
        (activity as EditPageActivity).editPageComponent.inject(this)
    }

    /**
     * Reads the request under the same key that newInstance writes. The !! throws if no account
     * component exists for the context.
     */
    override fun createPresenter(): EditPageContract.Presenter {
        val editPageRequest =
            EditPageRequest.fromParcelable(arguments?.getParcelable(".EDIT_PAGE_REQUEST_KEY"))

        return EditPagePresenter(
            ConfluenceApp.accountComponentFor(requireContext())!!,
            EditPageModule(),
            editPageRequest
        )
    }

    /**
     * The safe casts make this a no-op outside an AppCompatActivity. A tap on the close icon
     * arrives as android.R.id.home in onOptionsItemSelected.
     */
    private fun configureToolbar() {
        (activity as? AppCompatActivity)?.setSupportActionBar(binding.vTitleToolbar)
        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP)
            setHomeAsUpIndicator(R.drawable.close_icon)
        }
    }

    /**
     * Third-party cookies and mixed-content compatibility are enabled for the WebView before its
     * other settings.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun configureEditor(savedInstanceState: Bundle?) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.vPageEditor, true)
        binding.vPageEditor.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        binding.vPageEditor.apply {
            setVerticalScrollBarEnabled(true)
            settings.javaScriptEnabled = true
            setBackgroundResource(R.color.colorBackground)

            // The title field is enabled and the draft is requested only after the editor reports
            // ready, so renderDraft's setContent reaches a loaded editor. savedInstanceState is
            // forwarded so the presenter can use the saved bundle.
            onEditorReadyCallback = {
                binding.vTitleEt.isEnabled = true
                presenter.requestDraft(savedInstanceState)
            }
        }
    }

    private fun initPopupWindows() {
        // The popup is given the application context and anchored to the editor and the root view.
        formatPopupWindow = EditorFormatPopupWindow(requireContext().applicationContext, binding.vPageEditor, binding.rootView)
        formatPopupWindow!!.setKeyboardListener(this)
    }

    private fun setListeners() {
        binding.vKeyboardIv.setOnClickListener { showKeyboardClicked() }
        binding.vHeadingFormatIv.setOnClickListener { headingFormatClicked() }
        binding.vBulletListIv.setOnClickListener { bulletListClicked() }
        binding.vPublishTv.setOnClickListener { publishClicked() }
        // Requesting focus here triggers the focus listener below, which reports body focus to the
        // presenter.
        binding.vPageEditor.setOnClickListener { binding.vPageEditor.requestFocus() }

        // Only a gain of focus is reported; losing focus is ignored.
        binding.vTitleEt.onFocusChangeListener = View.OnFocusChangeListener { _, isFocused ->
            if (isFocused) {
                presenter.onTitleFocused()
            }
        }

        binding.vPageEditor.setOnFocusChangeListener { _, isFocused ->
            if (isFocused) {
                presenter.onBodyFocused()
            }
        }
    }

    /**
     * Records KEYBOARD_SELECTED and shows the IME only if no soft keyboard is currently available.
     * It then dismisses the format popup so the plain keyboard is not covered.
     */
    private fun showKeyboardClicked() {
        keyboardSelected()

        if (!SystemUtils.isSoftKeyboardAvailable(requireActivity().window)) {
            ImeUtils.showIme(binding.vPageEditor)
        }

        formatPopupWindow?.dismiss()
    }

    /**
     * The IME is shown first because showKeyboardState only acts while a soft keyboard is
     * available.
     */
    private fun headingFormatClicked() {
        ImeUtils.showIme(binding.vPageEditor)
        presenter.keyboardStateChanged(EditorKeyboardState.STYLING_SELECTED)
    }

    private fun keyboardSelected() {
        presenter.keyboardStateChanged(EditorKeyboardState.KEYBOARD_SELECTED)
    }

    /**
     * Same pattern as the heading tab, but for the list options.
     */
    private fun bulletListClicked() {
        ImeUtils.showIme(binding.vPageEditor)
        presenter.keyboardStateChanged(EditorKeyboardState.LIST_SELECTED)
    }

    /**
     * Storing first makes the presenter publish the title and body currently on screen rather than
     * the last stored copy.
     */
    private fun publishClicked() {
        storeCurrentViewState()
        presenter.requestPublish()
    }

    /**
     * Always consumes back. The screen closes only if the presenter later calls close.
     */
    override fun onBackPressed(): Boolean {
        presenter.onCloseRequested()
        return true
    }

    override fun createViewState(): ViewState<EditPageContract.View> {
        return BaseMvpViewState()
    }

    /**
     * The cast holds because createViewState always returns a BaseMvpViewState.
     */
    override fun getViewState(): BaseMvpViewState<EditPageContract.View> {
        return super.getViewState() as BaseMvpViewState<EditPageContract.View>
    }

    private fun storeCurrentViewState() {
        // hands the current title and editor HTML to the presenter
        presenter.updatePageContent(binding.vTitleEt.text.toString(), binding.vPageEditor.content)
    }

    /**
     * The popup is dismissed on pause. It only reopens through showKeyboardState.
     */
    override fun onPause() {
        super.onPause()
        formatPopupWindow?.dismiss()
    }

    override fun initializeEditor(settings: EditorInitializationSettings) {
        binding.vPageEditor.init(settings)
    }

    /**
     * Home and the two menu actions are consumed with true; any other item falls through to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                presenter.onCloseRequested()
                true
            }
            R.id.location_action -> {
                launchLocationActivity()
                true
            }
            R.id.restrictions_action -> {
                launchRestrictionsActivity()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Content is stored first so the presenter's draft is current before another screen works with
     * the same draftId.
     */
    private fun launchRestrictionsActivity() {
        storeCurrentViewState()
        startActivityWithTransition(RestrictionsActivity.getIntent(requireContext(), presenter.draftId))
    }

    private fun launchLocationActivity() {
        storeCurrentViewState()
        startActivityWithTransition(LocationActivity.getIntent(requireContext(), presenter.draftId))
    }

    /**
     * Launches with a scene transition; the result comes back through editorActivityLauncher.
     */
    private fun startActivityWithTransition(launchingIntent: Intent) {
        val activityOptionsCompat =
            ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity())

        editorActivityLauncher.launch(launchingIntent, activityOptionsCompat)
    }

    /**
     * Content is stored before super saves, and only while shouldSaveState is still true.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (shouldSaveState) {
            storeCurrentViewState()
        }

        super.onSaveInstanceState(outState)
    }

    /**
     * The callback goes to the presenter unchanged; by its type, it receives the URL of the
     * instance to switch to.
     */
    override fun onSwitchInstanceRequested(onReadyToSwitch: (switchedInstanceUrl: String) -> Unit) {
        presenter.storeCurrentDraft(onReadyToSwitch)
    }

    /**
     * Maps each error class to a resolver on the base class's errorProcessor. Every resolver
     * registered here returns true.
     */
    override fun setupErrorProcessor() {
        super.setupErrorProcessor()

        val rootView = requireView()

        // Draft Page Request
        val internalErrorResolver =
            SnackBarResolver(rootView, R.string.no_network_error_snackbar, Snackbar.LENGTH_LONG)
        // Retry re-runs the presenter's edit page request.
        internalErrorResolver.setAction(R.string.retry_short) {
            presenter.executeEditPageRequest()
        }
        errorProcessor.setErrorResolver(
            EditPageNetworkError::class.java,
            internalErrorResolver
        )

        // Permission failures replace the editor with a full-screen error instead of a snackbar.
        errorProcessor.setErrorResolver(EditPagePermissionError::class.java) {
            showFullscreenError(
                R.drawable.ic_empty_error,
                R.string.publish_page_location_error_permission_heading,
                R.string.publish_page_location_error_permission_body
            )
            true
        }

        // Publish Errors
        val publishTimeoutResolver = object : SnackBarResolver(rootView, R.string.publish_page_error_timeout_message, Snackbar.LENGTH_LONG) {
            override fun resolve(throwable: Throwable): Boolean {
                hideLoading()
                return super.resolve(throwable)
            }
        }
        errorProcessor.setErrorResolver(
            PublishContentTimeoutError::class.java,
            publishTimeoutResolver
        )

        // Also used for 403 (forbidden) responses
        val publishNetworkResolver = object : SnackBarResolver(rootView, R.string.publish_page_error_network_message, Snackbar.LENGTH_LONG) {
            override fun resolve(throwable: Throwable): Boolean {
                hideLoading()
                return super.resolve(throwable)
            }
        }
        errorProcessor.setErrorResolver(
            PublishContentNetworkError::class.java,
            publishNetworkResolver
        )

        // The same resolver instance serves both network and forbidden publish errors, so both
        // show the same message.
        errorProcessor.setErrorResolver(
            PublishContentForbiddenError::class.java,
            publishNetworkResolver
        )

        // Shows the server's error message; orEmpty turns a null message into an empty snackbar
        // text.
        errorProcessor.setErrorResolver(
            PublishContentBadRequestError::class.java
        ) { throwable ->
            hideLoading()
            val exception = throwable as PublishContentBadRequestError
            Snackbar.make(binding.rootView, exception.errorResponse.message.orEmpty(), Snackbar.LENGTH_LONG)
                .show()
            true
        }

        // Conflict errors hide the loading state and show a fixed conflict message.
        errorProcessor.setErrorResolver(
            PublishContentConflictError::class.java,
            Resolver { _ ->
                hideLoading()
                Snackbar.make(rootView, R.string.publish_page_conflict_error, Snackbar.LENGTH_LONG).show()
                true
            })

        // Shared by general and unmapped publish errors. showFullscreenError hides the loading
        // container itself, so no hideLoading call is needed.
        val showPublishFatalError = Resolver { _ ->
            showFullscreenError(
                R.drawable.ic_empty_error,
                R.string.publish_page_fatal_heading,
                R.string.publish_page_fatal_body
            )
            true
        }

        val showLocationFatalError = Resolver { _ ->
            showFullscreenError(
                R.drawable.ic_empty_error,
                R.string.publish_page_location_error_fatal_heading,
                R.string.publish_page_location_error_fatal_body
            )
            true
        }

        // General edit page errors use the location fatal heading and body, not the publish ones.
        errorProcessor.setErrorResolver(
            EditPageGeneralError::class.java,
            showLocationFatalError
        )
        errorProcessor.setErrorResolver(
            PublishContentGeneralError::class.java,
            showPublishFatalError
        )
        errorProcessor.setErrorResolver(
            UnmappedError::class.java,
            showPublishFatalError
        )
    }

    /**
     * Records the error in the view state before the superclass displays it, so the view state
     * reflects the error.
     */
    override fun showError(t: Throwable, requestCode: Int) {
        getViewState().setStateShowError(t, requestCode)
        super.showError(t, requestCode)
    }

    /**
     * Hides the IME, the loading, publish, title and editor views and the toolbar items, then
     * binds and shows the error view.
     */
    private fun showFullscreenError(
        @DrawableRes image: Int,
        @StringRes heading: Int,
        @StringRes body: Int
    ) {
        binding.run {
            ImeUtils.hideIme(vTitleEt)
            ViewUtils.setVisibility(View.GONE, vLoadingContainer, vPublishTv, vTitleEt, vEditorRl)
            hideOverflowMenuItems()
            vError.bind(image, heading, body)
            ViewUtils.setVisibility(View.VISIBLE, vError)
        }
    }

    /**
     * Mirrors hideLoading: only the loading container is visible, and the view state is set to
     * loading.
     */
    override fun showLoading() {
        binding.run {
            ViewUtils.setVisibility(View.VISIBLE, vLoadingContainer)
            ViewUtils.setVisibility(View.GONE, vPublishTv, vTitleEt, vError, vEditorRl)
            hideOverflowMenuItems()
        }
        getViewState().setStateShowLoading()
    }

    override fun showEmptyState() {
        // Intentionally empty
    }

    /**
     * Also hides the publish progress text that showPublishing shows, then marks the view state as
     * showing content.
     */
    override fun hideLoading() {
        binding.run {
            ViewUtils.setVisibility(View.GONE, vLoadingContainer, vPublishProgressTv)
            ViewUtils.setVisibility(View.VISIBLE, vTitleEt, vPublishTv, vEditorRl)
            showOverflowMenuItems()
        }
        getViewState().setStateShowContent()
    }

    override fun updateBody(body: String) {
        binding.vPageEditor.setContent(body)
    }

    /**
     * Focuses the title and opens the IME on it.
     */
    override fun focusTitleField() {
        binding.vTitleEt.requestFocus()
        ImeUtils.showIme(binding.vTitleEt)
    }

    /**
     * Edits set RESULT_OK for the caller and finish; no viewer is opened.
     */
    override fun onPageEdited(contentId: Long, title: String) {
        requireActivity().setResult(Activity.RESULT_OK)
        completePublishRequest()
    }

    /**
     * For a new page, finishing is requested first, then the viewer is started for the new content
     * id, with the publish success flag set as an extra.
     */
    override fun onPageCreated(contentId: Long, title: String, author: User, spaceName: String) {
        completePublishRequest()

        startActivity(
            ViewPageActivity.getIntent(
                requireActivity(),
                ViewPageRequestFactory.createRequestById(
                    contentId,
                    null,
                    title,
                    author.name,
                    author.profilePicture,
                    null,
                    true
                )
            )
                .putExtra(".PUBLISH_SUCCESS_MESSAGE_KEY", true)
        )
    }

    /**
     * Clears shouldSaveState before finishing so the final onSaveInstanceState does not store
     * content.
     */
    private fun completePublishRequest() {
        shouldSaveState = false
        ImeUtils.hideIme(binding.vTitleEt)
        ActivityCompat.finishAfterTransition(requireActivity())
    }

    /**
     * String.format inserts the location into the confirmation text. Only the positive button
     * reaches the presenter; cancel does nothing.
     */
    override fun showCreateConfirmation(location: String) {
        AlertDialog.Builder(requireContext())
            .setMessage(String.format(getString(R.string.publish_confirmation_message), location))
            .setPositiveButton(R.string.publish_confirmation_confirm) { _, _ ->
                presenter.confirmCreateRequest()
            }
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .show()
    }

    /**
     * Shown during publishing and hidden again by hideLoading.
     */
    override fun showPublishing() {
        ViewUtils.setVisibility(
            View.VISIBLE,
            binding.vPublishProgressTv
        )
    }

    /**
     * Renders a draft. The button label depends on isCreate. Publish is enabled only when the
     * title is non-empty and the draft is dirty: title "Notes" and dirty enables it, while an
     * empty title or a clean draft disables it. Overflow items appear only when draftMetadata
     * exists.
     */
    override fun renderDraft(draftPage: DraftPage) {
        binding.vPublishTv.text = getString(
            if (draftPage.isCreate) R.string.publish_create_action else R.string.publish_edit_action
        )

        if (!TextUtils.isEmpty(draftPage.title) && draftPage.isDirty) {
            enablePublishButton()
        } else {
            disablePublishButton()
        }

        if (draftPage.draftMetadata != null) {
            showOverflowMenuItems()
        } else {
            hideOverflowMenuItems()
        }

        binding.vTitleEt.setText(draftPage.title)
        // Places the cursor after the last title character, for example at 5 for "Notes".
        binding.vTitleEt.setSelection(draftPage.title.length)
        binding.vPageEditor.setContent(draftPage.body)

        // Hides only the container; unlike hideLoading, the view state is not changed here.
        binding.vLoadingContainer.visibility = View.GONE
    }

    /**
     * Does nothing if the activity is not an EditorHost.
     */
    private fun showOverflowMenuItems() {
        getEditorHost()?.showToolbar()
    }

    private fun hideOverflowMenuItems() {
        getEditorHost()?.hideToolbar()
    }

    /**
     * Disables the button and applies the disabled color; enablePublishButton reverses both.
     */
    override fun disablePublishButton() {
        binding.vPublishTv.isEnabled = false
        binding.vPublishTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.action_disabled))
    }

    override fun enablePublishButton() {
        binding.vPublishTv.isEnabled = true
        binding.vPublishTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.publish_enabled))
    }

    /**
     * Acts only while a soft keyboard is available. It clears all tab highlights, then highlights
     * the one tab for the state; heading and list states also open the popup with the matching
     * options. Other states only clear the highlights.
     */
    override fun showKeyboardState(state: EditorKeyboardState) {
        val selectedColor = ContextCompat.getColor(requireContext(), R.color.editor_format_selected)

        if (SystemUtils.isSoftKeyboardAvailable(requireActivity().window)) {
            clearFormatTabFilters()
            when (state) {
                EditorKeyboardState.KEYBOARD_SELECTED -> {
                    binding.vKeyboardIv.setColorFilter(selectedColor)
                }
                EditorKeyboardState.STYLING_SELECTED -> {
                    binding.vHeadingFormatIv.setColorFilter(selectedColor)
                    showFormatPopupWindow()
                    formatPopupWindow!!.showHeadingOptions()
                }
                EditorKeyboardState.LIST_SELECTED -> {
                    binding.vBulletListIv.setColorFilter(selectedColor)
                    showFormatPopupWindow()
                    formatPopupWindow!!.showListOptions()
                }
                else -> {
                    // NO-OP
                }
            }
        }
    }

    /**
     * Opens the popup only if it exists and is not showing. Without a soft keyboard, it requests
     * the IME and defers the popup with deferOpen.
     */
    private fun showFormatPopupWindow() {
        if (formatPopupWindow != null && !formatPopupWindow!!.isShowing) {
            if (SystemUtils.isSoftKeyboardAvailable(requireActivity().window)) {
                formatPopupWindow!!.show()
            } else {
                ImeUtils.showIme(binding.vPageEditor)
                formatPopupWindow!!.deferOpen()
            }
        }
    }

    private fun clearFormatTabFilters() {
        binding.vHeadingFormatIv.clearColorFilter()
        binding.vBulletListIv.clearColorFilter()
        binding.vKeyboardIv.clearColorFilter()
    }

    /**
     * Title changes are emitted through RxTextView; body changes come from the editor's own
     * stream.
     */
    override fun observerTitleChanges(): Observable<CharSequence> = RxTextView.textChanges(binding.vTitleEt)

    override fun observerBodyChanges(): Observable<CharSequence> = binding.vPageEditor.textChanges

    /**
     * Skips the dialog and closes at once while the error or loading view is visible. The dialog
     * cannot be cancelled, so the user has to pick a button.
     */
    override fun showDiscardConfirmation() {
        if (binding.vError.visibility != View.VISIBLE && binding.vLoadingContainer.visibility != View.VISIBLE) {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.draft_discard_confirmation_title)
                .setMessage(R.string.draft_discard_confirmation_message)
                .setPositiveButton(R.string.draft_discard_confirmation_positive_button) { _, _ ->
                    presenter.onCloseConfirmed()
                }
                .setNegativeButton(R.string.draft_discard_confirmation_negative_button) { _, _ -> }
                .setCancelable(false)
                .create()
                .show()
        } else {
            presenter.onCloseConfirmed()
        }
    }

    /**
     * Dismisses the popup, clears shouldSaveState and hides the IME before finishing. If the
     * fragment has no activity, only those first steps run.
     */
    override fun close() {
        formatPopupWindow?.dismiss()

        shouldSaveState = false
        ImeUtils.hideIme(binding.vTitleEt)

        activity?.let {
            ActivityCompat.finishAfterTransition(it)
            it.setResult(Activity.RESULT_CANCELED)
            it.finish()
        }
    }

    /**
     * When the keyboard closes, tab highlights are cleared and the popup is dismissed.
     */
    override fun onKeyboardClose() {
        clearFormatTabFilters()
        formatPopupWindow?.dismiss()
    }

    override fun onStart() {
        super.onStart()
        formatPopupWindow?.setKeyboardListener(this)
    }

    override fun onStop() {
        // The popup's keyboard listener is detached on stop so keyboard events no longer reach
        // this fragment. It is attached again in onStart.
        formatPopupWindow?.setKeyboardListener(null)
        super.onStop()
    }

    fun getEditorHost(): EditorHost? = activity as? EditorHost

    /**
     * When the keyboard opens, the tab highlight is restored from the presenter's current format
     * state.
     */
    override fun onKeyboardOpen() {
        showKeyboardState(presenter.keyboardFormatState())
    }

    companion object {
        /**
         * Stores the request under the key that createPresenter reads back, so the two strings
         * must stay equal.
         */
        fun newInstance(editPageRequest: EditPageRequest): EditorFragment {
            val fragment = EditorFragment()

            fragment.arguments = Bundle().apply {
                putParcelable(".EDIT_PAGE_REQUEST_KEY", editPageRequest.toParcelable())
            }

            return fragment
        }
    }
}
