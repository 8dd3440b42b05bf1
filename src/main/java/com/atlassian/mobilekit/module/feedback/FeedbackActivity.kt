/*
 * Hosts the feedback form, where the user writes text, picks an issue type, optionally leaves an
 * email and attaches media, then sends it all through FeedbackModule. Form state (loading,
 * attachments, issue type, email visibility and validation errors) lives in FeedbackViewModel as
 * LiveData, which the init methods observe so it survives recreation. Sending is asynchronous:
 * sendFeedback hands the data to FeedbackModule and turns on loading, and the module reports back
 * through onSendCompleted, using the listener registered in onCreate and removed in onDestroy. A
 * screenshot passed in by key is held as a module resource and released when the user removes it,
 * when sending succeeds, or when the screen closes before a send has started.
 */
package com.atlassian.mobilekit.module.feedback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.viewModels
import androidx.core.content.FileProvider
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.io.MiB
import com.atlassian.mobilekit.module.core.DeviceInfo
import com.atlassian.mobilekit.module.core.FeedbackBaseActivity
import com.atlassian.mobilekit.module.core.utils.MediaUriExtensions
import com.atlassian.mobilekit.module.core.utils.SystemUtils
import com.atlassian.mobilekit.module.core.utils.removeLinksUnderline
import com.atlassian.mobilekit.module.feedback.analytics.AddAttachmentClicked
import com.atlassian.mobilekit.module.feedback.analytics.CloseFeedbackScreenClicked
import com.atlassian.mobilekit.module.feedback.analytics.ContactMeSwitched
import com.atlassian.mobilekit.module.feedback.analytics.FeedbackScreen
import com.atlassian.mobilekit.module.feedback.analytics.FeedbackScreenClosed
import com.atlassian.mobilekit.module.feedback.analytics.FeedbackSentFailed
import com.atlassian.mobilekit.module.feedback.analytics.FeedbackSentSuccess
import com.atlassian.mobilekit.module.feedback.analytics.FeedbackTypeChanged
import com.atlassian.mobilekit.module.feedback.analytics.FeedbackTypeClicked
import com.atlassian.mobilekit.module.feedback.analytics.OpenAttachmentClicked
import com.atlassian.mobilekit.module.feedback.analytics.PrivacyPolicyClicked
import com.atlassian.mobilekit.module.feedback.analytics.RemoveAttachmentClicked
import com.atlassian.mobilekit.module.feedback.analytics.SendFeedbackClicked
import com.atlassian.mobilekit.module.feedback.analytics.toAttachmentType
import com.atlassian.mobilekit.module.feedback.analytics.toFeedbackScreenSource
import com.atlassian.mobilekit.module.feedback.analytics.toFeedbackType
import com.atlassian.mobilekit.module.feedback.databinding.MkFbActivityFeedbackBinding
import com.atlassian.mobilekit.module.feedback.model.FeedbackResult
import com.atlassian.mobilekit.module.mediaservices.picker.MediaPicker
import com.atlassian.mobilekit.module.mediaservices.picker.MediaUri
import com.atlassian.mobilekit.module.mediaservices.picker.listener.MediaPickerListener
import java.io.File

/**
 * Above this total, on a metered network, sending stops and asks for confirmation through the
 * warning dialog first.
 */
@Suppress("MagicNumber")
val maxMobileNetworkAttachmentsSize = 5.MiB.toBytes

/**
 * Maps the label text shown in the form back to an issue type by comparing it with each model's
 * localized label; text that matches no label, such as an empty field, falls back to Bug.
 */
internal fun String.toIssueType(context: Context): IssueTypeModel =
    IssueTypeModel.values().find { this == context.getText(it.labelResId) } ?: IssueTypeModel.Bug

/**
 * Stores the source as a string extra that getLaunchSource turns back into a source, so an Other
 * whose type is "shake" or "settings" comes back as Shake or Settings.
 */
internal fun Intent.putLaunchSource(source: FeedbackLaunchSource) {
    putExtra("launch_source", when(source){
        is FeedbackLaunchSource.Shake -> "shake"
        is FeedbackLaunchSource.Settings -> "settings"
        is FeedbackLaunchSource.Other -> source.type
    })
}

/**
 * A missing extra becomes an empty string and so yields Other("").
 */
internal fun Intent.getLaunchSource(): FeedbackLaunchSource {
    val launchSource = getStringExtra("launch_source").orEmpty()
    return when(launchSource){
        "shake" -> FeedbackLaunchSource.Shake
        "settings" -> FeedbackLaunchSource.Settings
        else -> FeedbackLaunchSource.Other(launchSource)
    }
}

class FeedbackActivity :
    FeedbackBaseActivity(),
    ProgressDialogActions,
    SendFeedbackListener,
    FeedbackTypeDialogFragment.OnFeedbackTypeDialogPositiveClick,
    FeedbackWarningDialogFragment.OnFeedbackWarningDialogPositiveClick,
    FeedbackSuccessDialogFragment.OnFeedbackSuccessDialogPositiveClick {

    companion object : FeedbackIntentFactory {
        /**
         * Starting an activity from a context that is not an Activity requires
         * FLAG_ACTIVITY_NEW_TASK; a null or empty screenshot key is left out, so getScreenshotKey
         * returns null.
         */
        override fun getIntent(src: Context, screenshotKey: String?, launchSource: FeedbackLaunchSource): Intent {
            val intent =
                Intent(src, FeedbackActivity::class.java).also {
                    it.putLaunchSource(launchSource)
                    if (src !is Activity) {
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    if (!screenshotKey.isNullOrEmpty()) {
                        it.putExtra("screenshot_key", screenshotKey)
                    }
                }
            return intent
        }

        override fun getFeedbackActivityClass(): Class<FeedbackActivity> {
            return FeedbackActivity::class.java
        }
    }

    /**
     * Created lazily because applicationContext is not usable before the activity is attached.
     */
    private val deviceInfo by lazy { DeviceInfo(applicationContext) }
    internal val viewModel: FeedbackViewModel by viewModels()
    internal lateinit var binding: MkFbActivityFeedbackBinding

    private lateinit var mediaPicker: MediaPicker
    /**
     * Set when the loading state is shown and cleared only after a failed result; while it is
     * true, onDestroy does not release the screenshot resource.
     */
    private var feedbackSent = false
    private lateinit var attachmentAdapter: AttachmentAdapter

    // Re-validates the email whenever it is edited
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            viewModel.canSendFeedback(s)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registers this activity to receive onSendCompleted; onDestroy unregisters it.
        injectDependencies()

        // Saved state means the activity is being recreated, so one-time work (analytics, initial
        // focus, restoring the switch and email, adding the screenshot) is skipped because the
        // view model and the views already hold that state.
        val isConfigurationChange = savedInstanceState != null
        binding = MkFbActivityFeedbackBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
        initFeedbackInput()
        initToolbar()
        initAddAttachments()
        initAttachments()
        initPrivacyPolicy()
        initSendingState()
        initEmail(isConfigurationChange)
        initFeedbackType()

        if (!isConfigurationChange) {
            FeedbackModule.analytics.sendEvent(FeedbackScreen(intent.getLaunchSource().toFeedbackScreenSource()))
            focusOnFeedbackEditText()

            // The screenshot is added as an attachment only on first creation, and its key stays
            // in the intent so the resource can be released later.
            getScreenshotKey()?.also { key ->
                viewModel.onScreenshotAvailable(
                    key,
                    multipleAttachmentSupported()
                )
            }
        }
    }

    private fun initFeedbackInput() {
        binding.content.feedbackInput.hint = getString(FeedbackModule.feedbackUiConfig.hintTextResourceId)
    }

    private fun injectDependencies() {
        FeedbackModule.registerSendFeedbackListener(this)
        FeedbackModule.experienceTracker
    }

    private fun initFeedbackType() {
        binding.content.feedbackTypeContainer.setOnClickListener {
            FeedbackModule.analytics.sendEvent(FeedbackTypeClicked())
            // Preselects the dialog with the type that matches the current label; the user's
            // choice comes back through onFeedbackTypeDialogPositiveClick.
            FeedbackTypeDialogFragment.show(this, binding.content.feedbackTypeInput.text.toString().toIssueType(this))
        }

        // Sends FeedbackTypeChanged on every emission, including any value already held when the
        // observer becomes active.
        viewModel.issueType.observe(this) {
            FeedbackModule.analytics.sendEvent(FeedbackTypeChanged(it.toFeedbackType()))
            binding.content.feedbackTypeInput.setText(getString(it.labelResId))
        }
    }

    private fun showFeedbackInfoDialog(feedbackInfoDialogType: FeedbackInfoDialogType) {
        FeedbackInfoDialogFragment.show(this, feedbackInfoDialogType)
    }

    /**
     * Returns null once removeScreenshotKey has run.
     */
    private fun getScreenshotKey() = intent.getStringExtra("screenshot_key")

    private fun removeScreenshotKey() {
        intent.removeExtra("screenshot_key")
    }

    private fun initSendingState() {
        // Loading is driven only by the view model, so a recreated activity shows the same sending
        // state.
        viewModel.isLoading.observe(this) { isSendingFeedback ->
            if (isSendingFeedback) {
                showLoadingState()
            } else {
                hideLoadingState()
            }
        }
    }

    private fun showLoadingState() {
        binding.progressIndicator.visibility = View.VISIBLE
        binding.toolbarTitle.text = getString(R.string.mk_fb_sending)
        binding.toolbar.setNavigationIconTint(getColor(R.color.mk_fb_toolbarControlsInactive))
        binding.toolbar.menu.findItem(R.id.action_send).isEnabled = false
        binding.content.feedbackInput.isEnabled = false
        binding.content.canContactMeSwitch.isEnabled = false
        binding.content.addAttachment.isEnabled = false
        binding.content.feedbackEmailInputLayout.isEnabled = false
        // hideLoadingState leaves this flag set; only a failed result in onSendCompleted clears
        // it.
        feedbackSent = true
    }

    private fun hideLoadingState() {
        binding.progressIndicator.visibility = View.GONE
        binding.toolbarTitle.text = getString(R.string.mk_fb_send_feedback)
        binding.toolbar.setNavigationIconTint(getColor(R.color.mk_fb_toolbarControlsActive))
        binding.toolbar.menu.findItem(R.id.action_send).isEnabled = true
        binding.content.feedbackInput.isEnabled = true
        binding.content.canContactMeSwitch.isEnabled = true
        binding.content.addAttachment.isEnabled = true
        binding.content.feedbackEmailInputLayout.isEnabled = true
    }

    private fun initEmail(isConfigurationChange: Boolean) {
        if (!isConfigurationChange) {
            // Runs only on first creation; afterwards the switch and the field keep their restored
            // view state.
            binding.content.canContactMeSwitch.isChecked = FeedbackModule.canBeContacted()
            FeedbackModule.cachedUiEmail()?.let { binding.content.feedbackEmailInput.setText(it) }
        }
        // Initialise the view mode based on the email config and the `canContactMe` value
        viewModel.setEmailDisplayed(
            FeedbackModule.isEmailFieldAlwaysOn() ||
                (!FeedbackModule.isEmailProvided() && binding.content.canContactMeSwitch.isChecked)
        )
        // An email error also moves focus to the email field.
        viewModel.validationError.observe(this) {
            when (it) {
                FeedbackValidationError.None -> binding.content.feedbackEmailInputLayout.error = null
                FeedbackValidationError.IncorrectEmail -> {
                    binding.content.feedbackEmailInputLayout.error = getString(R.string.mk_fb_email_error)
                    binding.content.feedbackEmailInput.requestFocus()
                }
            }
        }
        // The watcher is attached only while the field is shown, and hiding the field also clears
        // any pending validation error.
        viewModel.isEmailDisplayed.observe(this) { isDisplayed ->
            if (isDisplayed) {
                binding.content.feedbackEmailInput.addTextChangedListener(textWatcher)
                binding.content.feedbackEmailInputLayout.visibility = View.VISIBLE
            } else {
                binding.content.feedbackEmailInput.removeTextChangedListener(textWatcher)
                viewModel.setValidationError(FeedbackValidationError.None)
                binding.content.feedbackEmailInputLayout.visibility = View.INVISIBLE
            }
        }
        // Uses the switch's new value: the field is shown if it is always on, or if contact is
        // allowed and the host has not provided an email.
        binding.content.canContactMeSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (!isConfigurationChange) FeedbackModule.analytics.sendEvent(ContactMeSwitched(isChecked))
            viewModel.setEmailDisplayed(
                FeedbackModule.isEmailFieldAlwaysOn() ||
                    (isChecked && !FeedbackModule.isEmailProvided())
            )
        }
    }

    private fun initPrivacyPolicy() {
        with(binding.content.seeOurPrivacyPolicyLabel) {
            text = HtmlCompat.fromHtml(getString(R.string.mk_fb_consent_to_contact_privacy), HtmlCompat.FROM_HTML_MODE_LEGACY)
            movementMethod = LinkMovementMethod.getInstance()
            removeLinksUnderline()

            // Returning false leaves the event to the TextView, so LinkMovementMethod still opens
            // the link; the analytics event fires when the finger lifts.
            setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    FeedbackModule.analytics.sendEvent(PrivacyPolicyClicked())
                }
                v.performClick()
                false
            }
        }
    }

    private fun initAttachments() {
        attachmentAdapter = AttachmentAdapter(
            object : ItemClickListener {
                override fun onItemClicked(data: MediaUri) {
                    FeedbackModule.analytics.sendEvent(OpenAttachmentClicked())
                    launchViewIntent(data)
                }

                override fun onRemoveClicked(data: MediaUri) {
                    FeedbackModule.analytics.sendEvent(RemoveAttachmentClicked())
                    viewModel.removeAttachment(data)

                    // Removing the screenshot releases its resource and drops its key, so later
                    // release calls no longer find that key.
                    if (MediaUriExtensions.isScreenshot(data)) {
                        FeedbackModule.releaseResource(getScreenshotKey())
                        removeScreenshotKey()
                    }
                }
            }
        )

        binding.content.recyclerView.adapter = attachmentAdapter
        viewModel.attachments.observe(this) {
            // In single-attachment mode the button reads add while the list is empty and replace
            // otherwise.
            if (!multipleAttachmentSupported()) {
                if (it.isEmpty()) {
                    binding.content.addAttachment.text = getString(R.string.mk_fb_add_attachment)
                } else {
                    binding.content.addAttachment.text = getString(R.string.mk_fb_replace_attachment)
                }
            }
            // The callback runs after the diff is applied, so the scroll to the top sees the list
            // as it was submitted.
            attachmentAdapter.submitList(it) {
                binding.content.recyclerView.layoutManager?.scrollToPosition(0)
            }
        }
    }

    private fun initAddAttachments() {
        mediaPicker = MediaPicker(
            this,
            object : MediaPickerListener {
                override fun onFilesPicked(uris: List<MediaUri>) {
                    Sawyer.unsafe.d("FeedbackActivity", "Files picked: %s", uris.toString())
                    // The mode flag is passed along so the view model can add to the list or
                    // replace its contents.
                    viewModel.addAttachment(uris, multipleAttachmentSupported())
                }
            }
        )

        binding.content.addAttachment.setOnClickListener {
            FeedbackModule.analytics.sendEvent(AddAttachmentClicked())
            mediaPicker.pickVideoAndImage()
        }
    }

    private fun initToolbar() {
        binding.toolbarTitle.text = getString(FeedbackModule.feedbackUiConfig.toolbarTitleTextResourceId)
        binding.toolbar.setNavigationOnClickListener {
            FeedbackModule.analytics.sendEvent(CloseFeedbackScreenClicked())
            finish()
        }

        // Checks run in order, empty trimmed text first and then missing connectivity, and each
        // shows an info dialog instead of sending; returning true marks the click as handled.
        binding.toolbar.menu.findItem(R.id.action_send).setOnMenuItemClickListener {
            FeedbackModule.analytics.sendEvent(SendFeedbackClicked())
            val feedbackText = binding.content.feedbackInput.text.toString().trim()
            when {
                feedbackText.isEmpty() -> showFeedbackInfoDialog(FeedbackInfoDialogType.EmptyFeedbackError)
                !deviceInfo.hasConnectivity() -> showFeedbackInfoDialog(FeedbackInfoDialogType.OfflineError)
                else -> {
                    SystemUtils.hideSoftKeyboard(binding.content.feedbackInput)
                    sendFeedback(feedbackText)
                }
            }
            true
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // The picker gets the result first, and only results it does not handle go to the
        // superclass.
        if (!mediaPicker.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        FeedbackModule.analytics.sendEvent(CloseFeedbackScreenClicked())
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        FeedbackModule.analytics.sendEvent(FeedbackScreenClosed())

        // A configuration change keeps the screenshot for the recreated activity, and once a send
        // has started the release is skipped here.
        if (!isChangingConfigurations && !feedbackSent) {
            FeedbackModule.releaseResource(getScreenshotKey())
            removeScreenshotKey()
        }
        FeedbackModule.unregisterSendFeedbackListener(this)
    }

    fun showProgressDialog() {
        viewModel.setLoading(true)
    }

    override fun dismissProgressDialog() {
        viewModel.setLoading(false)
    }

    private fun focusOnFeedbackEditText() {
        binding.content.feedbackInput.requestFocus()
        showKeyboard()
    }

    private fun atlassianCanContactMe(): Boolean {
        return binding.content.canContactMeSwitch.isChecked
    }

    private fun sendFeedback(feedbackText: String, needCheckAttachmentSize: Boolean = true) {
        // The email is read and checked only while the field is visible, otherwise null is sent;
        // an email the view model rejects stops the send here.
        val isEmailDisplayed = viewModel.isEmailDisplayed.value == true

        val email = if (isEmailDisplayed) {
            val emailText = binding.content.feedbackEmailInput.text
            if (!viewModel.canSendFeedback(emailText)) {
                return
            }
            emailText.toString()
        } else {
            null
        }
        val attachments = viewModel.attachments.value ?: emptyList()
        // Example: two attachments of 3 MiB each total 6 MiB, above the 5 MiB limit, so on a
        // metered network the warning dialog is shown, and its positive click calls back here with
        // the check turned off.
        val canSendFeedback = if (needCheckAttachmentSize) {
            val attachmentsSize = totalAttachmentsSize(attachments)
            if (onlyMobileConnection() &&
                attachmentsSize > maxMobileNetworkAttachmentsSize
            ) {
                FeedbackWarningDialogFragment.show(this, attachmentsSize)

                false // Stop prior sending, a confirmation dialog was shown.
            } else {
                true
            }
        } else {
            true
        }

        if (canSendFeedback) {
            // Contact consent is read from the switch even when the email field is hidden.
            val canBeContacted = atlassianCanContactMe()
            val issueType = viewModel.issueType.value
            FeedbackModule.sendFeedback(
                feedbackText,
                canBeContacted,
                attachments,
                email,
                issueType?.issueType
            )
            // Showing the loading state also sets feedbackSent and disables the form until
            // dismissProgressDialog turns loading off.
            showProgressDialog()
        }
    }

    private fun onlyMobileConnection(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Any metered network counts here, not only a cellular one.
        return connectivityManager.isActiveNetworkMetered
    }

    private fun totalAttachmentsSize(attachments: List<MediaUri>): Long {
        // An empty list sums to 0.
        return attachments.map { it.size }.fold(0L) { acc, fl -> acc + fl }
    }

    override fun onSendCompleted(result: FeedbackResult) {
        // A result that arrives while the activity is below STARTED is ignored entirely: no
        // analytics, no dialog, and feedbackSent keeps its value.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            trackResult(result)
            if (result is FeedbackResult.Success) {
                FeedbackModule.releaseResource(getScreenshotKey())
                val feedbackInfoDialogType = FeedbackInfoDialogType.SuccessFeedbackInfo(FeedbackModule.feedbackUiConfig)
                showFeedbackInfoDialog(feedbackInfoDialogType)
            } else {
                showFeedbackInfoDialog(FeedbackInfoDialogType.GeneralError)
                // Clearing the flag lets onDestroy release the screenshot if the user leaves after
                // the failure.
                feedbackSent = false
            }
        }
    }

    private fun trackResult(result: FeedbackResult) {
        when (result) {
            is FeedbackResult.Success -> {
                FeedbackModule.analytics.sendEvent(
                    FeedbackSentSuccess(
                        viewModel.issueType.value?.toFeedbackType(),
                        atlassianCanContactMe(),
                        viewModel.isEmailDisplayed.value == true,
                        viewModel.attachments.value?.map { it.toAttachmentType() } ?: emptyList()
                    )
                )
            }
            is FeedbackResult.Failed -> {
                FeedbackModule.analytics.sendEvent(
                    FeedbackSentFailed(
                        viewModel.issueType.value?.toFeedbackType(),
                        atlassianCanContactMe(),
                        viewModel.isEmailDisplayed.value == true,
                        viewModel.attachments.value?.map { it.toAttachmentType() } ?: emptyList(),
                        result.throwable.message ?: ""
                    )
                )
            }
        }
    }

    private fun showKeyboard() {
        // The keyboard is requested after a 300 ms delay rather than at once.
        binding.content.feedbackInput.postDelayed(
            {
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.showSoftInput(binding.content.feedbackInput, InputMethodManager.SHOW_IMPLICIT)
            },
            300
        )
    }

    private fun launchViewIntent(mediaUri: MediaUri) {
        val viewIntent = Intent(Intent.ACTION_VIEW)
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        val filePath = mediaUri.uri.path

        // Screenshots are local files and are exposed through this app's FileProvider authority so
        // a viewer app can read them; other media use their own URI. FileProvider.getUriForFile
        // throws IllegalArgumentException when the path is not covered by the provider
        // configuration.
        if (MediaUriExtensions.isScreenshot(mediaUri) && filePath != null) {
            val providerAuthority = "$packageName.feedback.fileprovider"
            val uriForFile = FileProvider.getUriForFile(this, providerAuthority, File(filePath))
            viewIntent.setDataAndType(uriForFile, mediaUri.mimeType)
        } else {
            viewIntent.setDataAndType(mediaUri.uri, mediaUri.mimeType)
        }

        // If no installed app can view this type, the click does nothing.
        if (viewIntent.resolveActivity(packageManager) != null) {
            startActivity(viewIntent)
        }
    }

    /**
     * Multiple attachments are supported only if the jsd feedback is enabled
     */
    private fun multipleAttachmentSupported(): Boolean {
        return FeedbackModule.isJsdEnabled()
    }

    override fun onFeedbackTypeDialogPositiveClick(dialog: DialogFragment, choice: IssueTypeModel) {
        // The observer in initFeedbackType then updates the label and logs the change.
        viewModel.setIssueType(choice)
    }

    override fun onFeedbackWarningDialogPositiveClick() {
        // Sends again after the user accepts the size warning, this time skipping the size check.
        sendFeedback(binding.content.feedbackInput.text.toString().trim(), false)
    }

    override fun onFeedbackSuccessDialogPositiveClick() = finish()
}
