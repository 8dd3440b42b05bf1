/*
 * Runs a web-view page editor with a title field, a formatting popup and a publish button, acting
 * as the view half of an MVP pair whose presenter is built from the EditPageRequest stored in the
 * fragment arguments. The presenter pushes the draft in through renderDraft, showLoading,
 * hideLoading and the error resolvers. The fragment sends user actions back, always handing over
 * the current title and HTML through storeCurrentViewState before publishing or leaving for the
 * location or restrictions screens. When those screens return RESULT_OK, the draft is reloaded.
 * The shouldSaveState flag is shared by the save, publish and close paths and stops content from
 * being pushed once the screen is finishing.
 */
package com.atlassian.android.confluence.core.ui.page.editor.legacy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.CookieManager
import android.webkit.WebSettings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.atlassian.android.common.app.utils.SystemUtils
import com.atlassian.android.common.app.utils.ViewUtils
import com.atlassian.android.confluence.core.ConfluenceApp
import com.atlassian.android.confluence.core.databinding.FragmentLegacyEditorBinding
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
import com.atlassian.android.confluence.core.ui.page.editor.EditPageAnalytics
import com.atlassian.android.confluence.core.ui.page.editor.EditPageRequest
import com.atlassian.android.confluence.core.ui.page.editor.EditorHost
import com.atlassian.android.confluence.core.ui.page.editor.EditorKeyboardState
import com.atlassian.android.confluence.core.ui.page.editor.IEditorFragment
import com.atlassian.android.confluence.core.ui.page.editor.OnBackPressHandler
import com.atlassian.android.confluence.core.ui.page.editor.di.EditPageModule
import com.atlassian.android.confluence.core.ui.page.editor.format.EditorFormatPopupWindow
import com.atlassian.android.confluence.core.ui.page.editor.format.EditorPopupWindow
import com.atlassian.android.confluence.core.ui.page.editor.format.PageEditorFormatter
import com.atlassian.android.confluence.core.ui.page.editor.legacy.LegacyEditPageContract.IPageEditPresenter
import com.atlassian.android.confluence.core.ui.page.editor.legacy.LegacyEditPageContract.IPageEditView
import com.atlassian.android.confluence.core.ui.page.editor.restrictions.RestrictionsActivity
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageActivity
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.ViewPageRequestFactory
import com.atlassian.android.confluence.core.util.ImeUtils
import com.atlassian.android.processor.resolvers.Resolver
import com.atlassian.android.processor.resolvers.SnackBarResolver
import com.atlassian.confluence.server.R
import com.google.android.material.snackbar.Snackbar
import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState
import com.jakewharton.rxbinding.widget.RxTextView
import javax.inject.Inject
import rx.Emitter
import rx.Observable

open class LegacyEditorFragment :
    BaseEditorFragment<
        IPageEditView,
        IPageEditPresenter,
        FragmentLegacyEditorBinding
        >(),
    IPageEditView,
    PageEditor.ElementRemovedListener,
    EditorPopupWindow.OnKeyboardOpenCloseListener,
    OnBackPressHandler,
    IEditorFragment {

    // Filled in by injectDependencies from the hosting activity's component, and read when the
    // formatter is built in onViewCreated, so injection has to happen before the view is created.
    @Inject
    lateinit var editPageAnalytics: EditPageAnalytics

    override fun getViewBinding(container: ViewGroup?): FragmentLegacyEditorBinding =
        FragmentLegacyEditorBinding.inflate(layoutInflater, container, false)

    // Built in onViewCreated before initPopupWindows runs, because the popup window is constructed
    // with this formatter.
    private lateinit var pageEditorFormatter: PageEditorFormatter

    // Created in initPopupWindows, so it is null only before the view is created; later code uses
    // both safe calls and non-null assertions on it.
    private var formatPopupWindow: EditorFormatPopupWindow? = null
    // Starts true and is set to false by completePublishRequest and close; once false,
    // onSaveInstanceState stops handing the editor's title and HTML to the presenter.
    private var shouldSaveState = true

    // Registered as a field initializer so the launcher exists before the fragment starts, which
    // the activity result API requires; it is shared by the location and restrictions launches.
    private val editorActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK triggers a reload, so the draft may have been changed by the
                // other screen; a cancelled return leaves the editor content untouched.
                presenter.reloadDraftPage()
            }
        }

    companion object {
        /**
         * The argument key written here must match the one createPresenter reads back, or the
         * presenter gets a request built from a null parcelable.
         */
        fun newInstance(editPageRequest: EditPageRequest): LegacyEditorFragment {
            val fragment = LegacyEditorFragment()
            val args = Bundle()
            args.putParcelable(".EDIT_PAGE_REQUEST_KEY", editPageRequest.toParcelable())
            fragment.arguments = args
            return fragment
        }
    }

    // The safe casts mean that an activity of another type, or one without an edit-page component,
    // simply gets no injection.
    override fun injectDependencies() {
        (activity as? EditPageActivity)?.editPageComponent?.inject(this)
    }

    // Setup order matters: the web view is configured first, the formatter needs the editor view,
    // the popup needs the formatter, and presenter state is restored only after listeners are
    // attached.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configureToolbar()
        setHasOptionsMenu(true)

        configureEditor()

        pageEditorFormatter = PageEditorFormatter(binding.vPageEditor, editPageAnalytics)
        binding.vPageEditor.setElementRemovedListener(this)

        initPopupWindows()
        setListeners()
        savedInstanceState?.let {
            presenter.restoreState(it)
        }
        // The loading overlay stays up until renderDraft hides it or hideLoading runs.
        binding.vLoadingContainer.visibility = View.VISIBLE
    }

    // The action bar shows only the home-as-up slot, with a close icon; tapping it reaches the
    // android.R.id.home branch and asks the presenter to close.
    private fun configureToolbar() {
        (activity as? AppCompatActivity)?.apply {
            setSupportActionBar(binding.vTitleToolbar)
        }
        (activity as? AppCompatActivity)?.supportActionBar?.let {
            it.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP)
            it.setHomeAsUpIndicator(R.drawable.close_icon)
        }
    }

    // Reads back the request saved by newInstance. The account component lookup is asserted
    // non-null, so a missing account throws here.
    override fun createPresenter(): IPageEditPresenter {
        val request =
            EditPageRequest.fromParcelable(arguments?.getParcelable(".EDIT_PAGE_REQUEST_KEY"))
        return LegacyEditPagePresenter(
            ConfluenceApp.accountComponentFor(requireContext())!!,
            EditPageModule(),
            request
        )
    }

    // getViewState casts this back to BaseMvpViewState, so the two must stay the same type.
    override fun createViewState(): ViewState<IPageEditView> = BaseMvpViewState()

    // Every handled item returns true to consume the event; unknown items fall through to the
    // superclass.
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
            else -> super.onOptionsItemSelected(item)
        }
    }

    // Content is stored first so the presenter holds the latest title and HTML before another
    // screen works on the same draft, identified by draftId.
    private fun launchRestrictionsActivity() {
        storeCurrentViewState()
        val intent = RestrictionsActivity.getIntent(requireContext(), presenter.draftId)
        startActivityWithTransition(intent)
    }

    private fun launchLocationActivity() {
        storeCurrentViewState()
        val intent = LocationActivity.getIntent(requireContext(), presenter.draftId)
        startActivityWithTransition(intent)
    }

    // Reads the title text and the HTML together, so the presenter always receives a matching
    // pair.
    private fun storeCurrentViewState() {
        presenter.updatePageContent(binding.vTitleEt.text.toString(), htmlContent)
    }

    // The editor can report null HTML, for example before any body is set, and that is mapped to
    // an empty string so the presenter never receives null.
    private val htmlContent: String
        get() = if (binding.vPageEditor.html == null) "" else binding.vPageEditor.html

    // The launch goes through editorActivityLauncher rather than startActivity, so the result
    // callback that reloads the draft runs when the screen returns.
    private fun startActivityWithTransition(intent: Intent) {
        val optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity())
        editorActivityLauncher.launch(intent, optionsCompat)
    }

    // Allows third-party cookies and mixed HTTP/HTTPS content in the editor web view, then applies
    // theme colours and symmetric padding from integer resources.
    private fun configureEditor() {
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.vPageEditor, true)
        binding.vPageEditor.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        binding.vPageEditor.isVerticalScrollBarEnabled = true

        val horizontalPadding = resources.getInteger(R.integer.edit_page_editor_horizontal_padding)
        val verticalPadding = resources.getInteger(R.integer.edit_page_editor_vertical_padding)

        binding.vPageEditor.setEditorFontColor(requireContext().getColor(R.color.text_primary))
        binding.vPageEditor.setEditorBackgroundColor(requireContext().getColor(R.color.colorBackground))

        binding.vPageEditor.setPadding(
            horizontalPadding,
            verticalPadding,
            horizontalPadding,
            verticalPadding
        )
    }

    // The popup is built on the application context and anchored to the root view, and this
    // fragment is registered as its keyboard open and close listener.
    private fun initPopupWindows() {
        formatPopupWindow =
            EditorFormatPopupWindow(
                requireContext().applicationContext,
                pageEditorFormatter,
                binding.rootView
            ).apply { setKeyboardListener(this@LegacyEditorFragment) }
    }

    // The popup is dismissed on every pause; it comes back only when showFormatPopupWindow runs
    // again.
    override fun onPause() {
        super.onPause()
        formatPopupWindow?.dismiss()
    }

    // Re-attaches the listener that onStop clears, so keyboard callbacks resume after the fragment
    // becomes visible again.
    override fun onStart() {
        super.onStart()
        formatPopupWindow?.setKeyboardListener(this)
    }

    override fun onStop() {
        // The keyboard listener is detached before stopping, so popup callbacks no longer reach
        // this fragment. It is set in initPopupWindows and again in onStart.
        formatPopupWindow?.setKeyboardListener(null)
        super.onStop()
    }

    // The editor content is handed to the presenter, not to the Bundle, and this is skipped once
    // publishing or closing has cleared shouldSaveState.
    override fun onSaveInstanceState(outState: Bundle) {
        if (shouldSaveState) {
            storeCurrentViewState()
        }
        super.onSaveInstanceState(outState)
    }

    // Focus listeners report only focus gains; losing focus is not sent to the presenter.
    private fun setListeners() {
        binding.apply {
            vKeyboardIv.setOnClickListener { showKeyboardClicked() }
            vHeadingFormatIv.setOnClickListener { headingFormatClicked() }
            vBulletListIv.setOnClickListener { bulletListClicked() }
            vPublishTv.setOnClickListener { publishClicked() }
            vPageEditor.setOnClickListener { vPageEditor.focusEditor() }
            // Together with the body listener below, this lets the presenter know which field the
            // user is editing.
            vTitleEt.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) presenter.onTitleFocused()
            }
            vPageEditor.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) presenter.onBodyFocused()
            }
        }
    }

    // Marks the plain keyboard as selected and asks for the IME only when the soft-keyboard check
    // fails, then closes any format popup so the regular keyboard is what remains.
    private fun showKeyboardClicked() {
        keyboardSelected()

        val window = requireActivity().window

        if (!SystemUtils.isSoftKeyboardAvailable(window)) {
            ImeUtils.showIme(binding.vPageEditor)
        }

        formatPopupWindow?.dismiss()
    }

    // The IME is requested before the state change, so the styling popup has a keyboard to sit
    // over once showKeyboardState handles STYLING_SELECTED.
    private fun headingFormatClicked() {
        ImeUtils.showIme(binding.vPageEditor)
        presenter.keyboardStateChanged(EditorKeyboardState.STYLING_SELECTED)
    }

    private fun keyboardSelected() {
        presenter.keyboardStateChanged(EditorKeyboardState.KEYBOARD_SELECTED)
    }

    // Same pattern as headingFormatClicked, but for list options.
    private fun bulletListClicked() {
        ImeUtils.showIme(binding.vPageEditor)
        presenter.keyboardStateChanged(EditorKeyboardState.LIST_SELECTED)
    }

    // The current content is pushed first so the publish request uses what is on screen, not the
    // last stored state.
    private fun publishClicked() {
        storeCurrentViewState()
        presenter.requestPublish()
    }

    // Back presses are always consumed; the presenter decides between closing right away and
    // asking for discard confirmation.
    override fun onBackPressed(): Boolean {
        presenter.onCloseRequested()
        return true
    }

    // Maps error classes to resolvers. Load errors for the edit page replace the screen with a
    // fullscreen error or a retry snackbar, while publish errors mostly hide the loading overlay
    // and show a snackbar, so the user is returned to the editor.
    override fun setupErrorProcessor() {
        super.setupErrorProcessor()

        val rootView = requireView()

        // Set retry action
        val network = SnackBarResolver(rootView, R.string.no_network_error_snackbar, Snackbar.LENGTH_LONG)
        // Retry re-runs the edit-page request through the presenter, which is the request this
        // network error comes from.
        network.setAction(R.string.retry_short) { presenter.executeEditPageRequest() }
        errorProcessor.setErrorResolver(EditPageNetworkError::class.java, network)

        // Set error processors
        errorProcessor.setErrorResolver(
            EditPagePermissionError::class.java
        ) {
            showFullscreenError(
                R.drawable.ic_empty_error,
                R.string.publish_page_location_error_permission_heading,
                R.string.publish_page_location_error_permission_body
            )
            true
        }

        // Anonymous subclass so the loading overlay is hidden before the snackbar is shown by the
        // base resolver.
        val publishTimeoutSnackbar =
            object : SnackBarResolver(rootView, R.string.publish_page_error_timeout_message, Snackbar.LENGTH_LONG) {
                override fun resolve(throwable: Throwable): Boolean {
                    hideLoading()
                    return super.resolve(throwable)
                }
            }
        errorProcessor.setErrorResolver(PublishContentTimeoutError::class.java, publishTimeoutSnackbar)

        val publishNetworkSnackbar =
            object : SnackBarResolver(rootView, R.string.publish_page_error_network_message, Snackbar.LENGTH_LONG) {
                override fun resolve(throwable: Throwable): Boolean {
                    hideLoading()
                    return super.resolve(throwable)
                }
            }

        errorProcessor.setErrorResolver(PublishContentNetworkError::class.java, publishNetworkSnackbar)
        // A forbidden publish response reuses the network snackbar and its message.
        errorProcessor.setErrorResolver(PublishContentForbiddenError::class.java, publishNetworkSnackbar)
        errorProcessor.setErrorResolver(PublishContentBadRequestError::class.java) {
            hideLoading()

            // The cast holds because this resolver is registered only for
            // PublishContentBadRequestError; a null server message shows as an empty snackbar.
            val error = it as PublishContentBadRequestError
            Snackbar.make(binding.rootView, error.errorResponse.message.orEmpty(), Snackbar.LENGTH_LONG).show()
            true
        }
        errorProcessor.setErrorResolver(PublishContentConflictError::class.java) {
            hideLoading()
            Snackbar.make(rootView, R.string.publish_page_conflict_error, Snackbar.LENGTH_LONG).show()
            true
        }

        errorProcessor.setErrorResolver(
            EditPageGeneralError::class.java
        ) {
            showFullscreenError(
                R.drawable.ic_empty_error,
                R.string.publish_page_location_error_fatal_heading,
                R.string.publish_page_location_error_fatal_body
            )
            true
        }

        // One resolver instance is shared by general publish errors and unmapped errors, and both
        // show the same fatal screen.
        val unexpectedPublishError = Resolver {
            showFullscreenError(
                R.drawable.ic_empty_error,
                R.string.publish_page_fatal_heading,
                R.string.publish_page_fatal_body
            )
            true
        }

        errorProcessor.setErrorResolver(PublishContentGeneralError::class.java, unexpectedPublishError)
        errorProcessor.setErrorResolver(UnmappedError::class.java, unexpectedPublishError)
    }

    // Hides the keyboard and every content view, including the loading overlay, then removes the
    // host toolbar actions, so the error view is the only thing left on screen.
    private fun showFullscreenError(image: Int, @StringRes heading: Int, @StringRes body: Int) {
        ImeUtils.hideIme(binding.vTitleEt)
        binding.apply {
            ViewUtils.setVisibility(View.GONE, vLoadingContainer, vPublishTv, vTitleEt, vEditorRl)
            hideOverflowMenuItems()
            vError.bind(image, heading, body)
            ViewUtils.setVisibility(View.VISIBLE, vError)
        }
    }

    // The view state records the error before the base class handles it, so it can be shown again
    // after the view is recreated.
    override fun showError(t: Throwable, requestCode: Int) {
        getViewState().setStateShowError(t, requestCode)
        super.showError(t, requestCode)
    }

    // Hides the error view as well as the content, and records the loading state in the view
    // state.
    override fun showLoading() {
        ViewUtils.setVisibility(View.VISIBLE, binding.vLoadingContainer)
        ViewUtils.setVisibility(View.GONE, binding.vPublishTv, binding.vTitleEt, binding.vError, binding.vEditorRl)
        hideOverflowMenuItems()
        getViewState().setStateShowLoading()
    }

    // Also hides the publish progress indicator shown by showPublishing, and records the content
    // state.
    override fun hideLoading() {
        ViewUtils.setVisibility(View.GONE, binding.vLoadingContainer, binding.vPublishProgressTv)
        ViewUtils.setVisibility(View.VISIBLE, binding.vTitleEt, binding.vPublishTv, binding.vEditorRl)
        showOverflowMenuItems()
        getViewState().setStateShowContent()
    }

    // The cast relies on createViewState returning a BaseMvpViewState.
    override fun getViewState(): BaseMvpViewState<IPageEditView> =
        super.getViewState() as BaseMvpViewState<IPageEditView>

    override fun updateBody(body: String) {
        binding.vPageEditor.html = body
    }

    override fun focusTitleField() {
        binding.vTitleEt.requestFocus()
        ImeUtils.showIme(binding.vTitleEt)
    }

    // Each subscription installs a listener through setOnTextChangeListener that emits the
    // editor's text; LATEST backpressure keeps only the newest text when the subscriber falls
    // behind.
    override fun observerBodyChanges(): Observable<CharSequence> {
        return Observable.create(
            { binding.vPageEditor.setOnTextChangeListener { s -> it.onNext(s) } },
            Emitter.BackpressureMode.LATEST
        )
    }

    // RESULT_OK is set before finishing so the caller can tell that the page was edited.
    override fun onPageEdited(contentId: Long, title: String?) {
        requireActivity().setResult(Activity.RESULT_OK)
        completePublishRequest()
    }

    // Finishes this screen, then opens the created page with a flag telling the viewer to show a
    // publish success message; the author's name and picture are passed only when an author
    // exists.
    override fun onPageCreated(contentId: Long, title: String, author: User?, spaceName: String?) {
        completePublishRequest()
        val request = ViewPageRequestFactory.createRequestById(
            contentId,
            null,
            title,
            author?.name,
            author?.profilePicture,
            null,
            true
        )
        startActivity(
            ViewPageActivity.getIntent(requireActivity(), request)
                .putExtra(".PUBLISH_SUCCESS_MESSAGE_KEY", true)
        )
    }

    // Clears shouldSaveState before finishing, so a save during teardown does not push content to
    // the presenter again.
    private fun completePublishRequest() {
        shouldSaveState = false
        ImeUtils.hideIme(binding.vTitleEt)
        ActivityCompat.finishAfterTransition(requireActivity())
    }

    // The location string is placed into the format placeholder of the confirmation message; only
    // the positive button continues the create request, and the negative button just dismisses the
    // dialog.
    override fun showCreateConfirmation(location: String) {
        AlertDialog.Builder(requireContext())
            .setMessage(String.format(getString(R.string.publish_confirmation_message), location))
            .setPositiveButton(
                R.string.publish_confirmation_confirm
            ) { _, _ ->
                presenter.confirmCreateRequest()
            }
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .show()
    }

    // Only shows the progress text; hideLoading is what hides it again.
    override fun showPublishing() {
        ViewUtils.setVisibility(View.VISIBLE, binding.vPublishProgressTv)
    }

    // The button label depends on whether the draft is new. Publishing is enabled only when the
    // title is non-empty and the draft is dirty, so the title "Notes" on an unchanged draft, or an
    // empty title on a changed one, both leave it disabled.
    override fun renderDraft(draftPage: DraftPage) {
        binding.vPublishTv.text =
            getString(if (draftPage.isCreate) R.string.publish_create_action else R.string.publish_edit_action)

        if (!TextUtils.isEmpty(draftPage.title) && draftPage.isDirty()) {
            enablePublishButton()
        } else {
            disablePublishButton()
        }

        // One-shot layout listener: after the next layout it passes the measured view height to
        // the editor, then removes itself. Each renderDraft call adds a new one.
        binding.vPageEditor.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.vPageEditor.setEditorHeight(binding.vPageEditor.height)
                binding.vPageEditor.getViewTreeObserver().removeOnGlobalLayoutListener(this)
            }
        })

        // Overflow actions such as location and restrictions appear only once the draft has
        // metadata.
        if (draftPage.draftMetadata != null) {
            showOverflowMenuItems()
        } else {
            hideOverflowMenuItems()
        }

        binding.vTitleEt.setText(draftPage.title)
        binding.vPageEditor.setHtml(draftPage.body)

        // Hiding the overlay here is what ends the loading state shown in onViewCreated.
        binding.vLoadingContainer.isVisible = false
    }

    // Toolbar actions live in the host activity; if the activity is not an EditorHost, this and
    // hideOverflowMenuItems do nothing.
    private fun showOverflowMenuItems() {
        editorHost?.showToolbar()
    }

    private fun hideOverflowMenuItems() {
        editorHost?.hideToolbar()
    }

    // The colour is changed along with the enabled flag, so the button looks disabled as well as
    // being disabled.
    override fun disablePublishButton() {
        binding.vPublishTv.isEnabled = false
        binding.vPublishTv.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.action_disabled)
        )
    }

    override fun enablePublishButton() {
        binding.vPublishTv.isEnabled = true
        binding.vPublishTv.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.publish_enabled)
        )
    }

    // Returns early when the soft-keyboard check fails, leaving the current highlights in place.
    // Otherwise it clears all three tab tints and highlights the one for the state; any other
    // state leaves them all cleared.
    override fun showKeyboardState(state: EditorKeyboardState) {
        val selectedColor = ContextCompat.getColor(requireContext(), R.color.editor_format_selected)

        val window = requireActivity().window

        // Abort if the soft keyboard isn't available
        if (!SystemUtils.isSoftKeyboardAvailable(window)) return

        clearFormatTabFilters()

        when (state) {
            EditorKeyboardState.STYLING_SELECTED -> {
                binding.vHeadingFormatIv.setColorFilter(selectedColor)
                showFormatPopupWindow()
                // The non-null assertion relies on initPopupWindows having run in onViewCreated.
                formatPopupWindow!!.showHeadingOptions()
            }
            EditorKeyboardState.KEYBOARD_SELECTED -> binding.vKeyboardIv.setColorFilter(selectedColor)
            EditorKeyboardState.LIST_SELECTED -> {
                binding.vBulletListIv.setColorFilter(selectedColor)
                showFormatPopupWindow()
                formatPopupWindow!!.showListOptions()
            }
            else -> {}
        }
    }

    // Does nothing if the popup is already showing. With a keyboard available it opens at once;
    // otherwise it requests the IME and defers opening to the popup itself.
    private fun showFormatPopupWindow() {
        val popupWindow = formatPopupWindow

        if (popupWindow != null && !popupWindow.isShowing) {
            val window = requireActivity().window

            if (SystemUtils.isSoftKeyboardAvailable(window)) {
                formatPopupWindow!!.show()
            } else {
                ImeUtils.showIme(binding.vPageEditor)
                formatPopupWindow!!.deferOpen()
            }
        }
    }

    // Emits the title text as it changes, starting with the current text at subscription time.
    override fun observerTitleChanges(): Observable<CharSequence> = RxTextView.textChanges(binding.vTitleEt)

    // Intentionally empty: this editor has no empty state to show.
    override fun showEmptyState() {}

    // While the error or loading view is up there is no edited content to lose, so closing is
    // confirmed at once without a dialog.
    override fun showDiscardConfirmation() {
        // Skip discard confirmation if there's any error or loading
        if (binding.vError.visibility == View.VISIBLE || binding.vLoadingContainer.visibility == View.VISIBLE) {
            presenter.onCloseConfirmed()
            return
        }

        // The dialog is not cancelable, so the user must choose one of the two buttons.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.draft_discard_confirmation_title)
            .setMessage(R.string.draft_discard_confirmation_message)
            .setPositiveButton(
                R.string.draft_discard_confirmation_positive_button
            ) { _, _ ->
                presenter.onCloseConfirmed()
            }
            .setNegativeButton(R.string.draft_discard_confirmation_negative_button) { _, _ -> }
            .setCancelable(false)
            .create()
            .show()
    }

    // Dismisses the popup and clears shouldSaveState before finishing, so no content is pushed to
    // the presenter while the activity is torn down; the result is set to cancelled.
    override fun close() {
        formatPopupWindow?.dismiss()
        shouldSaveState = false
        ImeUtils.hideIme(binding.vTitleEt)
        activity?.apply {
            ActivityCompat.finishAfterTransition(this)
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    // The presenter receives the callback and decides when to invoke it, after storing the current
    // draft.
    override fun onSwitchInstanceRequested(onReadyToSwitch: (instanceInfo: String) -> Unit) {
        presenter.storeCurrentDraft(onReadyToSwitch)
    }

    // EditorPopupWindow.OnKeyboardOpenCloseListener
    override fun onKeyboardClose() {
        // When the keyboard closes, the formatting highlights and the popup are removed together.
        clearFormatTabFilters()
        formatPopupWindow?.dismiss()
    }

    // Restores the highlight and popup for whatever keyboard state the presenter currently holds.
    override fun onKeyboardOpen() {
        showKeyboardState(presenter.keyboardFormatState())
    }

    // Clears the tints of all three tabs so that at most one is highlighted after
    // showKeyboardState.
    private fun clearFormatTabFilters() {
        binding.vHeadingFormatIv.clearColorFilter()
        binding.vBulletListIv.clearColorFilter()
        binding.vKeyboardIv.clearColorFilter()
    }

    // Null when the fragment is detached or the activity does not implement EditorHost.
    val editorHost: EditorHost? get() = activity as? EditorHost

    // No action is taken when the editor reports a removed element.
    override fun elementRemoved(id: String) {
        // not needed
    }
}
