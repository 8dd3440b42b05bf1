/*
 * Process-wide singleton that holds the module's state from init through each send. init wires the
 * application's lifecycle callbacks into ActivityUiInfo, which starts shake listening only while
 * the app is visible. A shake either asks once to enable the feature or captures a screenshot on
 * the job queue and then launches the feedback screen with the screenshot's key. sendFeedback
 * builds a CreateIssueRequest from the screen's input and the data provider and queues it; results
 * come back through notifySendCompleted, which passes them to registered screens or keeps them for
 * notificationStarted to show as a snackbar with a retry.
 */
package com.atlassian.mobilekit.module.feedback

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.atlassian.mobilekit.module.core.AndroidDeviceMotionTracker
import com.atlassian.mobilekit.module.core.DeviceMotionTracker
import com.atlassian.mobilekit.module.core.ImageStore
import com.atlassian.mobilekit.module.core.JobQueue
import com.atlassian.mobilekit.module.core.OnDeviceShakeListener
import com.atlassian.mobilekit.module.core.UiInfoListener
import com.atlassian.mobilekit.module.core.UiNotifier
import com.atlassian.mobilekit.module.core.UiReceiver
import com.atlassian.mobilekit.module.core.analytics.interfaces.AtlassianAnonymousTracking
import com.atlassian.mobilekit.module.core.analytics.model.Product
import com.atlassian.mobilekit.module.datakit.preferencestore.SharedPreferenceStore
import com.atlassian.mobilekit.module.feedback.analytics.FeedbackAnalytics
import com.atlassian.mobilekit.module.feedback.analytics.FeedbackEventLog
import com.atlassian.mobilekit.module.feedback.commands.SendFeedbackToJsdCommand
import com.atlassian.mobilekit.module.feedback.commands.TakeScreenshotCommand
import com.atlassian.mobilekit.module.feedback.model.CreateIssueRequest
import com.atlassian.mobilekit.module.feedback.model.FeedbackConfig
import com.atlassian.mobilekit.module.feedback.model.FeedbackResult
import com.atlassian.mobilekit.module.feedback.model.JsdApiConfig
import com.atlassian.mobilekit.module.feedback.model.fromFeedbackConfig
import com.atlassian.mobilekit.module.feedback.network.DefaultJsdClient
import com.atlassian.mobilekit.module.feedback.network.JsdClient
import com.atlassian.mobilekit.module.feedback.storage.FeedbackImageStore
import com.atlassian.mobilekit.module.mediaservices.picker.MediaUri
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.Locale
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit

/**
 * Entry point of the feedback module. [init] sets it up once the app starts: the issue tracker's
 * settings (by default the module's configuration resources mp_feedback_host, mp_feedback_apikey,
 * mp_feedback_projectkey and mp_feedback_components), shake detection, the screenshot store and
 * the analytics. The module opens the feedback screen (from settings, or after a shake with a
 * screenshot of the current screen), sends the report in the background and hands the result to
 * the registered [SendFeedbackListener]s; when none is left (the screen was closed) the result is
 * shown as a snackbar on the current screen.
 */
object FeedbackModule {

    private const val TAG = "FeedbackModule"
    private const val SETTINGS_STORE_NAME = "mobilekit-feedback-settings"
    private const val ENABLE_DIALOG_TAG = "EnableFeedbackDialogFragment"

    private lateinit var application: Application
    private lateinit var settings: FeedbackSettings
    private lateinit var imageStore: ImageStore
    private lateinit var deviceMotionTracker: DeviceMotionTracker
    private lateinit var shakeDetectionDelegate: ShakeDetectionDelegate
    private lateinit var tracking: AtlassianAnonymousTracking
    /**
     * Replaced, not reused, when init sees a new application, so the old instance's callbacks can
     * be unregistered first.
     */
    private var uiInfo = ActivityUiInfo()
    private val uiNotifier: UiNotifier = MainThreadUiNotifier()
    /**
     * Screenshot capture, image deletion and sending all run as jobs on this queue, away from the
     * caller.
     */
    private val jobQueue = JobQueue()
    /**
     * FeedbackActivity itself serves as the factory; it supplies both the launch intent and the
     * class that shake handling skips.
     */
    private val feedbackIntentFactory: FeedbackIntentFactory = FeedbackActivity

    private val sendFeedbackListeners = CopyOnWriteArraySet<SendFeedbackListener>()
    private var feedbackDataProvider: FeedbackDataProvider? = null
    private var feedbackConfig: FeedbackConfig? = null
    private var jsdApiConfig: JsdApiConfig? = null
    private var jsdClient: JsdClient? = null
    /**
     * Set by configure to a user-facing reason why sending cannot work, or null when a client was
     * built; sendFeedback fails with it.
     */
    private var configError: String? = null

    // What the user chose on the screen at the last send, offered again next time.
    private var cachedCanBeContacted: Boolean? = null
    private var cachedEmail: String? = null

    // A result no screen took (it was closed), shown when the notification starts, and the send to
    // repeat when the user asks to retry it.
    private var unclaimedResult: FeedbackResult? = null
    /**
     * Captures every argument of the last send, so a failure snackbar can repeat it exactly; it is
     * cleared on success.
     */
    private var lastSend: (() -> Unit)? = null

    lateinit var analytics: FeedbackAnalytics
        private set

    var feedbackUiConfig: FeedbackUiConfig = FeedbackUiConfig()
        private set

    /**
     * Times each send until its result.
     */
    val experienceTracker = FeedbackExperienceTracker { tracking }

    /**
     * A single instance, so the same listener object can be both registered and unregistered on
     * the motion tracker.
     */
    private val shakeListener = OnDeviceShakeListener { onDeviceShaken() }

    /**
     * Sets the module up. Calling it again for the same application replaces the tracker settings
     * and screen options only; for another application (a new process, as in tests) everything is
     * set up again.
     *
     * @param feedbackConfig the issue tracker's settings; by default read from the module's
     * configuration resources. Without a usable one, sending fails with the reason.
     */
    @JvmStatic
    @JvmOverloads
    fun init(
        application: Application,
        feedbackConfig: FeedbackConfig? = readFeedbackConfig(application),
        uiConfig: FeedbackUiConfig = FeedbackUiConfig()
    ) {
        // On the first call, or for an application other than the stored one, the previous wiring
        // is torn down before rebuilding, so the old motion tracker and lifecycle callbacks stop
        // feeding this object.
        if (!this::application.isInitialized || this.application !== application) {
            if (this::application.isInitialized) {
                deviceMotionTracker.unregisterDeviceShakeListener(shakeListener)
                this.application.unregisterActivityLifecycleCallbacks(uiInfo)
            }
            this.application = application
            uiInfo = ActivityUiInfo()
            // Listeners, the provider and the cached screen input belong to the previous
            // application and are dropped together with it.
            sendFeedbackListeners.clear()
            feedbackDataProvider = null
            cachedCanBeContacted = null
            cachedEmail = null
            unclaimedResult = null
            lastSend = null
            settings = FeedbackSettings(SharedPreferenceStore(application, SETTINGS_STORE_NAME))
            imageStore = FeedbackImageStore(application)
            deviceMotionTracker = AndroidDeviceMotionTracker(application)
            shakeDetectionDelegate = ShakeDetectionDelegate(deviceMotionTracker, settings, shakeListener)
            tracking = FeedbackEventLog(Product("feedback", "android", application.versionName()))
            analytics = FeedbackAnalytics(tracking)
            // Shake listening does not start here; it starts at the next onAppVisible, that is,
            // when an activity next starts.
            application.registerActivityLifecycleCallbacks(uiInfo)
            uiInfo.registerListener(object : UiInfoListener {
                override fun onAppVisible() {
                    // The setting is read each time the app comes to the foreground; while it is
                    // off, no shake listener is registered.
                    if (shakeDetectionDelegate.isShakeForFeedbackEnabled()) {
                        deviceMotionTracker.registerDeviceShakeListener(shakeListener)
                    }
                }

                override fun onAppNotVisible() {
                    deviceMotionTracker.unregisterDeviceShakeListener(shakeListener)
                }
            })
        }
        feedbackUiConfig = uiConfig
        configure(feedbackConfig)
    }

    private fun configure(config: FeedbackConfig?) {
        feedbackConfig = config
        // A null result here means a config was given but is not usable; the error below blames
        // mp_feedback_host and its value.
        jsdApiConfig = config?.let { JsdApiConfig.fromFeedbackConfig(it) }
        configError = when {
            // No config gives a missing-property message naming the first empty resource, falling
            // back to mp_feedback_host when a caller passed null although all resources are set.
            // An unusable config gives an invalid-host message, and a usable one clears the error.
            config == null -> application.getString(
                R.string.mk_fb_no_config_property,
                missingConfigProperty(application) ?: "mp_feedback_host"
            )
            jsdApiConfig == null -> application.getString(R.string.mk_fb_invalid_config_property, "mp_feedback_host", config.host)
            else -> null
        }
        // The client exists exactly when the API config does; isJsdEnabled and sendFeedback both
        // rely on this.
        jsdClient = jsdApiConfig?.let { DefaultJsdClient(it, retrofit(it.baseUrl)) }
        configError?.let {
            Sawyer.safe.e(TAG, "%s %s", it, application.getString(R.string.mk_fb_config_err_help))
        }
    }

    /**
     * The tracker settings held in the module's configuration resources, or null when one of them
     * is empty.
     */
    private fun readFeedbackConfig(context: Context): FeedbackConfig? {
        // Blank counts as missing, so a value made only of spaces also yields null; the components
        // array is not checked and may be empty.
        if (missingConfigProperty(context) != null) {
            return null
        }
        return FeedbackConfig(
            context.getString(R.string.mp_feedback_host),
            context.getString(R.string.mp_feedback_apikey),
            context.getString(R.string.mp_feedback_projectkey),
            context.resources.getStringArray(R.array.mp_feedback_components)
        )
    }

    /**
     * The name of the first empty configuration resource, or null when all are set.
     */
    private fun missingConfigProperty(context: Context): String? = listOf(
        "mp_feedback_host" to R.string.mp_feedback_host,
        "mp_feedback_apikey" to R.string.mp_feedback_apikey,
        "mp_feedback_projectkey" to R.string.mp_feedback_projectkey
    ).firstOrNull { context.getString(it.second).isBlank() }?.first

    /**
     * Each configure builds its own client, with a 30 s connect timeout and 60 s read and write
     * timeouts instead of OkHttp's 10 s defaults.
     */
    private fun retrofit(baseUrl: String): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(
            OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build()
        )
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    /**
     * What the app knows about the user, added to each report; null when nobody is signed in.
     */
    @JvmStatic
    fun setFeedbackDataProvider(feedbackDataProvider: FeedbackDataProvider?) {
        // Read at send time, so a change affects later sends; a send already queued holds its own
        // CopyFeedbackDataProvider.
        this.feedbackDataProvider = feedbackDataProvider
    }

    // ---- shake for feedback ---------------------------------------------------------------------

    @JvmStatic
    fun setShakeForFeedback(enable: Boolean) {
        // Requires init first, because shakeDetectionDelegate is lateinit.
        shakeDetectionDelegate.setShakeForFeedback(enable)
    }

    fun isShakeForFeedbackEnabled(): Boolean = shakeDetectionDelegate.isShakeForFeedbackEnabled()

    fun shouldDisplayShakeToFeedbackSetting(): Boolean =
        shakeDetectionDelegate.shouldDisplayShakeToFeedbackSetting()

    fun registerSettingsListener(feedbackSettingsListener: FeedbackSettingsListener) {
        settings.registerListener(feedbackSettingsListener)
    }

    /**
     * Marks the enable-shake dialog as answered, so a shake opens the feedback screen from now on.
     */
    @JvmStatic
    fun setEnableDialogDisplayed() {
        settings.setEnableDialogDisplayed()
    }

    /**
     * A shake on any screen but the feedback screen: the first time it asks whether shaking should
     * open feedback, afterwards it opens feedback with a screenshot.
     */
    private fun onDeviceShaken() {
        // With no resumed activity there is nothing to show on, so the shake is ignored.
        val activity = uiInfo.getCurrentActivity() ?: return
        // A shake on the feedback screen itself, or on a screen that is closing, does nothing, so
        // repeated shakes do not stack feedback screens.
        if (feedbackIntentFactory.getFeedbackActivityClass().isInstance(activity) || activity.isFinishing) {
            return
        }
        if (!settings.wasEnableDialogDisplayedBefore()) {
            @Suppress("DEPRECATION")
            val fragmentManager = activity.fragmentManager
            // The tag check keeps a burst of shakes from showing the dialog twice.
            if (fragmentManager.findFragmentByTag(ENABLE_DIALOG_TAG) == null) {
                try {
                    EnableFeedbackDialogFragment().show(fragmentManager, ENABLE_DIALOG_TAG)
                } catch (e: IllegalStateException) {
                    // The screen saved its state in the meantime; the next shake asks again.
                    Sawyer.safe.w(TAG, e, "Could not ask to enable shake for feedback")
                }
            }
        } else if (isShakeForFeedbackEnabled()) {
            // Once the dialog has been answered, a shake opens feedback only while the setting is
            // on.
            showFeedbackScreen(true)
        }
    }

    // ---- the feedback screen --------------------------------------------------------------------

    /**
     * Opens the feedback screen over the current screen. With [withScreenshot] (after a shake) the
     * current screen is captured first and attached, and the screen counts as opened by a shake;
     * otherwise it counts as opened from settings.
     */
    @JvmStatic
    fun showFeedbackScreen(withScreenshot: Boolean) {
        val activity = uiInfo.getCurrentActivity()
        val launchSource = if (withScreenshot) FeedbackLaunchSource.Shake else FeedbackLaunchSource.Settings
        // A screenshot is taken only of an ordinary screen. From settings, with no activity, or on
        // the feedback screen itself, the screen opens at once without a screenshot.
        if (withScreenshot && activity != null && !feedbackIntentFactory.getFeedbackActivityClass().isInstance(activity)) {
            val receiver = object : UiReceiver<String> {
                override fun receive(screenshotKey: String?) {
                    // The capture finishes later, so the launch uses whichever activity is current
                    // by then and falls back to the one that was captured.
                    startFeedbackScreen(uiInfo.getCurrentActivity() ?: activity, screenshotKey, launchSource)
                }
            }
            jobQueue.enqueue(TakeScreenshotCommand(activity, imageStore, receiver, uiNotifier))
        } else {
            // Without any activity, the application context starts the screen.
            startFeedbackScreen(activity ?: application, null, launchSource)
        }
    }

    private fun startFeedbackScreen(context: Context, screenshotKey: String?, launchSource: FeedbackLaunchSource) {
        context.startActivity(feedbackIntentFactory.getIntent(context, screenshotKey, launchSource))
    }

    /**
     * The view result snackbars are shown on; 0 is the activity's content.
     */
    @JvmStatic
    fun getNotificationViewId(): Int = feedbackUiConfig.notificationViewId

    /**
     * Precedence: the choice made at the last send in this process, then the data provider's
     * customer flag, then false.
     */
    fun canBeContacted(): Boolean =
        cachedCanBeContacted ?: feedbackDataProvider?.customerInformation?.canBeContacted ?: false

    fun cachedUiEmail(): String? = cachedEmail

    fun isEmailFieldAlwaysOn(): Boolean = feedbackUiConfig.emailFieldAlwaysOn

    /**
     * True when the app knows the user's e-mail, so the screen need not ask for it.
     */
    fun isEmailProvided(): Boolean = !feedbackDataProvider?.customerInformation?.email.isNullOrEmpty()

    /**
     * True when an issue tracker is configured; only then can several files be attached.
     */
    fun isJsdEnabled(): Boolean = jsdClient != null

    /**
     * Deletes the stored screenshot (in the background); a null key does nothing.
     */
    fun releaseResource(screenshotKey: String?) {
        val key = screenshotKey ?: return
        jobQueue.enqueue(Runnable { imageStore.delete(key) })
    }

    internal fun getScreenshotFile(screenshotKey: String): File? = imageStore.getImage(screenshotKey)

    // ---- sending --------------------------------------------------------------------------------

    fun registerSendFeedbackListener(listener: SendFeedbackListener) {
        sendFeedbackListeners.add(listener)
    }

    fun unregisterSendFeedbackListener(listener: SendFeedbackListener) {
        sendFeedbackListeners.remove(listener)
    }

    /**
     * Sends a report in the background; the result reaches the listeners on the main thread.
     *
     * @param email the e-mail typed on the screen, or null to use the one the app knows
     * @param issueType the type chosen on the screen, or null for the data provider's
     */
    fun sendFeedback(
        feedbackText: String,
        canBeContacted: Boolean,
        attachments: List<MediaUri>,
        email: String?,
        issueType: JiraIssueType?
    ) {
        // The screen's choices are cached before any check, so even a send that fails for missing
        // config pre-fills the next screen; a null e-mail keeps the e-mail typed before.
        cachedCanBeContacted = canBeContacted
        if (email != null) {
            cachedEmail = email
        }
        // A retry re-enters this method, so the caching and timing are repeated too.
        lastSend = { sendFeedback(feedbackText, canBeContacted, attachments, email, issueType) }
        // Timing starts here and stops in notifySendCompleted, also for the config failure below.
        experienceTracker.start()

        val receiver = RetriesReceiver(uiInfo, uiNotifier)
        val client = jsdClient
        val config = jsdApiConfig
        // configure sets both or neither; reading them once into locals keeps this send consistent
        // if init runs again meanwhile.
        if (client == null || config == null) {
            val reason = IllegalStateException(configError ?: application.getString(R.string.mk_fb_config_err_help))
            // Posted through the notifier rather than delivered inline, so the failure arrives the
            // same way as the result of a real send, after this call has returned.
            uiNotifier.post { receiver.receive(FeedbackResult.Failed(reason)) }
            return
        }

        val knownEmail = feedbackDataProvider?.customerInformation?.email.orEmpty()
        // A typed e-mail wins over the known one; with neither, the copy gets an empty string.
        val dataProvider = CopyFeedbackDataProvider(feedbackDataProvider, email ?: knownEmail, canBeContacted)
        var description = feedbackText.appendAdditionalDescription(dataProvider)
        // The submitted-by line is added only for an e-mail typed on screen with consent to
        // contact, not for one the app already knew.
        if (email != null && canBeContacted) {
            description = description.addSubmittedByCopy(application, email)
        }
        val type = issueType ?: dataProvider.issueType
        val request = CreateIssueRequest(
            type = type.name.lowercase(Locale.ROOT),
            description = description,
            consentToContact = canBeContacted,
            appName = application.applicationInfo.loadLabel(application.packageManager).toString(),
            appId = application.packageName,
            appVersion = application.versionName(),
            systemVersion = Build.VERSION.RELEASE,
            systemName = "Android",
            deviceName = Build.DEVICE,
            model = "${Build.MANUFACTURER} ${Build.MODEL}",
            language = Locale.getDefault().toLanguageTag(),
            components = feedbackConfig?.components.orEmpty()
        )
        jobQueue.enqueue(
            SendFeedbackToJsdCommand(
                receiver, uiNotifier, request, dataProvider, client, attachments, application, type, config
            )
        )
    }

    /**
     * Hands a send's result to the listeners (the open feedback screens). When there is none, the
     * result is kept for [notificationStarted].
     */
    internal fun notifySendCompleted(result: FeedbackResult) {
        // The timer is stopped first; a result without a prior start is still passed on, only not
        // timed.
        experienceTracker.stop(result)
        if (result is FeedbackResult.Success) {
            // A failure keeps lastSend for the snackbar's retry; a success drops it, so nothing
            // can be sent again.
            lastSend = null
        }
        // Only the newest result is kept, and when any listener is present, an older unclaimed
        // result is cleared.
        unclaimedResult = if (sendFeedbackListeners.isEmpty()) result else null
        sendFeedbackListeners.forEach { it.onSendCompleted(result) }
    }

    /**
     * The app is on screen after a send: a result no feedback screen took is shown as a snackbar,
     * with a retry for a failure.
     */
    internal fun notificationStarted() {
        val result = unclaimedResult ?: return
        // Cleared before the activity check, so a result that finds no screen is dropped rather
        // than shown later.
        unclaimedResult = null
        val activity: Activity = uiInfo.getCurrentActivity() ?: return
        if (result is FeedbackResult.Success) {
            SnackbarBuilder.build(activity, R.string.mk_fb_feedback_sent).show()
        } else {
            val snackbar = SnackbarBuilder.build(activity, R.string.mk_fb_feedback_failed)
            // The retry action appears only while a failed send's closure is still held.
            lastSend?.let { retry -> snackbar.setAction(R.string.mk_fb_retry) { retry() } }
            snackbar.show()
        }
    }

    /**
     * A missing package record or a null versionName both give an empty string, which then goes
     * into the analytics product and the request.
     */
    private fun Context.versionName(): String = try {
        packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }
}
