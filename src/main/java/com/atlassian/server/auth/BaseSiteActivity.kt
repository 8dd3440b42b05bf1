/*
 * Runs the base screen for signing in to a self-hosted product server: it checks the entered
 * address, asks a server-info provider what kind of login the site supports, and hands off to a
 * web login screen. The launching intent must carry a BaseLoginActivityRequest, which sets up the
 * product's help URLs and the info provider in onCreate before anything else runs. startLogin runs
 * the lookup on an IO coroutine, then maps each LoginInfo result on the main thread to an error
 * screen, a dialog, a retry over plain HTTP, or the web login launcher. Results from the launched
 * screens are passed back to the caller with setResult and finish. Subclasses supply the layout
 * and the progress indicator through showLoginProgress and hideLoginProgress.
 */
package com.atlassian.server.auth

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.atlassian.android.common.Product
import com.atlassian.android.common.app.utils.UrlUtils
import com.atlassian.server.auth.login.ServerInstance
import com.atlassian.server.auth.products.ProductUIDataProvider
import com.atlassian.server.auth.products.ProductUIDataProviderFactory
import com.atlassian.server.auth.web.WebLoginActivity
import com.atlassian.server.serverinfo.ServerInfoProvider
import com.atlassian.server.serverinfo.ServerInfoProviderFactory
import com.atlassian.server.serverinfo.data.LoginInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Subclasses show the site-entry UI and call startLogin; every show call they make here must be
 * matched by a hideLoginProgress call on each outcome path.
 */
abstract class BaseSiteActivity : AppCompatActivity() {

    companion object {
        private const val REQUEST = "REQUEST"
        private const val LOGGED_OUT_AS_SITE_DISABLED = "LOGGED_OUT_AS_SITE_DISABLED"
        private const val HTTPS_PREFIX = "https:"
        private const val NATIVE_PLAY_STORE_LINK = "market://details?id="
        private const val WEB_PLAY_STORE_LINK = "http://play.google.com/store/apps/details?id="

        /**
         * Builds the intent that opens a concrete subclass; loggedOutAsSiteDisabled makes onCreate
         * show the site-disabled dialog on open.
         */
        fun getIntent(
            packageContext: Context, siteActivityClass: Class<*>, request: BaseLoginActivityRequest,
            loggedOutAsSiteDisabled: Boolean
        ): Intent {
            return Intent(packageContext, siteActivityClass)
                .putExtra(REQUEST, request)
                .putExtra(LOGGED_OUT_AS_SITE_DISABLED, loggedOutAsSiteDisabled)
        }
    }

    /**
     * Set only in onCreate; if the request extra is missing the activity finishes before any code
     * reads this.
     */
    protected lateinit var requestData: BaseLoginActivityRequest
    internal var unspecifiedProtocolConnection = false

    /**
     * Holds the lookup in flight so that a new attempt or onDestroy can cancel it.
     */
    private var job: Job? = null
    private val scope = CoroutineScope(Dispatchers.IO)
    protected lateinit var productUIDataProvider: ProductUIDataProvider
    internal lateinit var serverInfoProvider: ServerInfoProvider

    /**
     * Both launchers are registered while the activity is being constructed, because
     * registerForActivityResult must be called before the activity is started.
     */
    protected val enterSiteActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onEnterSiteActivityResult(result)
        }
    private val webViewActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onWebViewActivityResult(result)
        }

    /**
     * A missing request ends the screen with RESULT_CANCELED, so later code can rely on
     * requestData being set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val request = intent.getParcelableExtra<BaseLoginActivityRequest>(REQUEST)
        if (request != null) {
            requestData = request
        } else {
            setResult(RESULT_CANCELED)
            finish()
            return
        }

        // Must run before the dialogs below and before startLogin, since they read
        // productUIDataProvider and serverInfoProvider.
        createProductInfoProviders()

        if (intent.getBooleanExtra(LOGGED_OUT_AS_SITE_DISABLED, false)) {
            showSiteDisabledDialog()
        }

        if (requestData.isUserAnonymized) {
            showUserAnonymizedDialog(requestData.productName)
        }
    }

    /**
     * Cancels only the lookup job; the scope itself is never cancelled.
     */
    override fun onDestroy() {
        job?.cancel()
        super.onDestroy()
    }

    /**
     * Both providers are chosen by requestData.product, so help links and server probing always
     * match the same product.
     */
    private fun createProductInfoProviders() {
        LoginEventTracker.setup(application, requestData.amplitudeKey)
        productUIDataProvider = ProductUIDataProviderFactory.create(requestData.product)
        serverInfoProvider = ServerInfoProviderFactory.create(requestData.product)
    }

    /**
     * Checks run in a fixed order: no network shows a retry dialog, a cloud address shows the
     * store prompt, and only then is a server lookup started.
     */
    protected fun startLogin(server: ServerInstance) {
        if (!hasConnectivity()) {
            showNoConnectivityDialog(server)
            return
        }

        if (CloudInstanceDetector.isCloudInstance(server.baseUrl)) {
            showCloudInstanceDialog()
            return
        }

        val url: String = if (!server.baseUrl.startsWith("http://") &&
            !server.baseUrl.startsWith("https://")
        ) {
            LoginEventTracker.logUnspecifiedProtocol()
            unspecifiedProtocolConnection = true
            "https://${server.baseUrl}"
        } else {
            server.baseUrl
        }

        showLoginProgress()

        // Cancelling first keeps only one lookup in flight when the user taps again or a fallback
        // retry starts.
        job?.cancel()
        job = scope.launch {
            // Runs on the IO dispatcher; the result is then handled on Main, because the branches
            // show dialogs and start activities.
            val loginInfo = serverInfoProvider.getAnonymousLoginInfo(url)
            launch(Dispatchers.Main) {
                when (loginInfo) {
                    is LoginInfo.InvalidURL -> {
                        proceedWithInvalidUrlError(server)
                    }

                    is LoginInfo.SSLHandshakeFailed -> {
                        proceedWithInvalidCertError(server)
                    }

                    is LoginInfo.Disabled -> {
                        showSiteDisabledError()
                    }

                    is LoginInfo.InvalidCertificate -> {
                        showInvalidCertError()
                    }

                    is LoginInfo.CompatibilityError -> {
                        showCompatibilityError()
                    }

                    is LoginInfo.Success -> {
                        openWebLoginActivity(skipInfo = false, server.isMdmInstance, loginInfo)
                    }

                    is LoginInfo.RedirectedSuccess -> {
                        openWebLoginActivity(server.isMdmInstance, loginInfo)
                    }

                    else -> {}
                }
                // For InvalidURL and SSLHandshakeFailed the proceedWith methods either start an
                // HTTP retry, which needs the progress to stay visible, or hide it themselves.
                // Every other result, including ones not matched by the when, hides it here.
                if (loginInfo != LoginInfo.InvalidURL &&
                    loginInfo != LoginInfo.SSLHandshakeFailed
                ) {
                    hideLoginProgress()
                }
            }
        }
    }

    /**
     * Reports false when there is no active network, because a null activeNetworkInfo falls back
     * to false.
     */
    internal fun hasConnectivity(): Boolean {
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnectedOrConnecting ?: false
    }

    internal fun proceedWithInvalidUrlError(server: ServerInstance) {
        if (unspecifiedProtocolConnection) {
            LoginEventTracker.logInvalidUrlForUnspecifiedProtocol()
            unspecifiedProtocolConnection = false
            // Try HTTP if we got InvalidURL exception and we used HTTPS first
            val httpScheme = "http://${server.baseUrl}"
            startLogin(server.copy(baseUrl = httpScheme))
        } else {
            showNoSiteAccessDialog()
            hideLoginProgress()
        }
    }

    /**
     * Same fallback as proceedWithInvalidUrlError, but for a failed TLS handshake; without the
     * flag it opens the certificate error screen instead.
     */
    internal fun proceedWithInvalidCertError(server: ServerInstance) {
        if (unspecifiedProtocolConnection) {
            LoginEventTracker.logSslHandshakeFailedForUnspecifiedProtocol()
            unspecifiedProtocolConnection = false
            // Try HTTP if the SSL handshake failed and we used HTTPS first
            val httpScheme = "http://${server.baseUrl}"
            startLogin(server.copy(baseUrl = httpScheme))
        } else {
            showInvalidCertError()
            hideLoginProgress()
        }
    }

    /**
     * Fills the product name into the inflated layout's text view; the only action sends the user
     * to the store page of requestData.cloudAppPackage.
     */
    private fun showCloudInstanceDialog() {
        val mActivity: Activity = this
        val layout: View = mActivity.layoutInflater.inflate(R.layout.auth_dialog_cloud_instance, null)
        layout.findViewById<TextView>(R.id.text_tv).text = mActivity.getString(R.string.cloud_instance_message, requestData.productName)
        AlertDialog.Builder(mActivity)
            .setTitle(R.string.cloud_instance_title)
            .setPositiveButton(R.string.cloud_instance_action) { _, _ -> openCloudAppOnGooglePlay() }
            .setView(layout)
            .create()
            .show()
        LoginEventTracker.logCloudInstanceDetected()
    }

    /**
     * The retry button calls startLogin again with the same server, so connectivity is checked
     * again before any lookup.
     */
    internal fun showNoConnectivityDialog(server: ServerInstance) {
        AlertDialog.Builder(this)
            .setTitle(R.string.connectivity_title)
            .setMessage(R.string.connectivity_message)
            .setPositiveButton(R.string.connectivity_action) { _, _ -> startLogin(server) }
            .create()
            .show()
        LoginEventTracker.logNoConnectionEvent()
    }

    /**
     * The negative button opens the product's can't-connect help link; the positive button only
     * dismisses.
     */
    private fun showNoSiteAccessDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.no_site_access_title)
            .setMessage(String.format(getString(R.string.no_site_access_message), requestData.productName))
            .setNegativeButton(R.string.no_site_access_action) { _, _ ->
                openLink(productUIDataProvider.cantConnectUrl)
            }
            .setPositiveButton(R.string.no_site_access_action2) { _, _ -> }
            .create()
            .show()
        LoginEventTracker.logNoAccess()
    }

    /**
     * Opens a separate screen, not a dialog, filled with the product's minimum version and help
     * URL; this screen stays open underneath it.
     */
    internal fun showSiteDisabledError() {
        val request = SiteDisabledActivity.SiteDisabledActivityRequest(
            productName = requestData.productName,
            productMinVersion = requestData.productMinVersion,
            helpUrl = productUIDataProvider.siteDisabledUrl
        )

        startActivity(SiteDisabledActivity.getIntent(this, request))
        LoginEventTracker.logOldSiteDisabled()
    }

    /**
     * Used both for an InvalidCertificate result and when an HTTPS-only handshake fails without
     * the fallback flag.
     */
    private fun showInvalidCertError() {
        val request = InvalidCertErrorActivity.InvalidCertErrorActivityRequest(
            productName = requestData.productName,
            productMinVersion = requestData.productMinVersion,
            helpUrl = productUIDataProvider.certErrorUrl
        )

        startActivity(InvalidCertErrorActivity.getIntent(this, request))
        LoginEventTracker.logSSLError()
    }

    /**
     * Offers a help link for servers the lookup reports as incompatible, then logs the event.
     */
    internal fun showCompatibilityError() {
        AlertDialog.Builder(this)
            .setTitle(R.string.compatibility_error_title)
            .setMessage(R.string.compatibility_error_message)
            .setPositiveButton(R.string.compatibility_error_action) { _, _ ->
                openLink(productUIDataProvider.compatibilityHelpUrl)
            }
            .create()
            .show()
        LoginEventTracker.logCompatibilityError()
    }

    /**
     * Shown only from onCreate, when the caller says the user was logged out because the site was
     * disabled.
     */
    private fun showSiteDisabledDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.site_disabled_header)
            .setMessage(R.string.site_disabled_message3)
            .setPositiveButton(R.string.invalid_cert_action) { _, _ ->
                openLink(productUIDataProvider.siteDisabledUrl)
            }
            .create()
            .show()
    }

    /**
     * typeName is placed into the message; the button only dismisses the dialog.
     */
    private fun showUserAnonymizedDialog(typeName: String) {
        AlertDialog.Builder(this)
            .setTitle(R.string.anonymized_user_login_dialog_title)
            .setMessage(getString(R.string.anonymized_user_login_dialog_message, typeName))
            .setPositiveButton(R.string.anonymized_user_login_dialog_button) { _, _ -> }
            .create()
            .show()
    }

    /**
     * If no app can handle the URL, a short toast is shown instead of letting
     * ActivityNotFoundException end the activity.
     */
    protected fun openLink(link: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, R.string.open_link_no_browsers_error, Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Tries the store app's own link first; if no app can handle it, the same package is opened
     * through the web store URL.
     */
    private fun openCloudAppOnGooglePlay() {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(NATIVE_PLAY_STORE_LINK + requestData.cloudAppPackage)
        ).addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(WEB_PLAY_STORE_LINK + requestData.cloudAppPackage)
                )
            )
        }
    }

    /**
     * On RESULT_OK with data, the web login result is turned into this activity's result and the
     * success event records whether the base URL was HTTPS; with null data only success is logged,
     * and the activity still finishes. Progress is hidden on every outcome.
     */
    open fun onWebViewActivityResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            result.data?.let {
                val webLoginResult = WebLoginActivity.getResult(it)
                setResult(RESULT_OK, LoginBuilder.createResult(webLoginResult))
                LoginEventTracker.logSuccess(isHttps(webLoginResult.baseUrl))
            } ?: LoginEventTracker.logSuccess()
            finish()
        }
        hideLoginProgress()
    }

    /**
     * Forwards a successful child result unchanged to this activity's caller; cancellations leave
     * the screen open.
     */
    private fun onEnterSiteActivityResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            setResult(RESULT_OK, result.data)
            finish()
        }
        hideLoginProgress()
    }

    /**
     * For a direct success, the sanitized base URL is the site address and the login URL from the
     * lookup is where the web flow starts.
     */
    internal fun openWebLoginActivity(
        skipInfo: Boolean,
        isMdmInstance: Boolean,
        info: LoginInfo.Success
    ) {
        openWebLoginActivity(
            skipInfo,
            isMdmInstance,
            UrlUtils.sanitize(info.baseUrl),
            info.loginUrl,
            info.instanceName
        )
    }

    /**
     * After an SSO redirect, the sanitized redirected base URL is used as both the start URL and
     * the base URL, and skipInfo is always false.
     */
    internal fun openWebLoginActivity(
        isMdmInstance: Boolean,
        info: LoginInfo.RedirectedSuccess
    ) {
        val sanitizedBaseUrl = UrlUtils.sanitize(info.baseUrl)
        LoginEventTracker.logSSORedirection()
        openWebLoginActivity(false, isMdmInstance, sanitizedBaseUrl, sanitizedBaseUrl, info.instanceName)
    }

    /**
     * The Request constructor takes the instance URL before the base URL, which is the reverse of
     * this method's parameter order.
     */
    private fun openWebLoginActivity(
        skipInfo: Boolean,
        isMdmInstance: Boolean,
        baseUrl: String,
        instanceUrl: String,
        instanceName: String
    ) {
        val request = WebLoginActivity.Request(
            instanceUrl,
            baseUrl,
            instanceName,
            skipInfo,
            isMdmInstance
        )

        webViewActivityLauncher.launch(WebLoginActivity.getIntent(this, request))
    }

    /**
     * Formats the app's own versionName into the version string resource; it is read fresh on each
     * access.
     */
    internal val versionLabelText: String get() {
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        return String.format(resources.getString(R.string.auth_version), packageInfo.versionName)
    }

    /**
     * Called in startLogin right before the lookup is launched.
     */
    abstract fun showLoginProgress()

    /**
     * Called on every result path of the lookup and of the launched screens, including a cancelled
     * one.
     */
    abstract fun hideLoginProgress()

    private fun isHttps(url: String): Boolean {
        return url.startsWith(HTTPS_PREFIX, true)
    }

    /**
     * Passed between activities as a Parcelable; disabledAnimations is the only mutable field.
     */
    data class BaseLoginActivityRequest(
        val product: Product,
        val productName: String,
        val productMinVersion: String,
        val cloudAppPackage: String,
        val amplitudeKey: String,
        val logoImageId: Int,
        val forceSite: String,
        var disabledAnimations: Boolean,
        val isUserAnonymized: Boolean
    ) : Parcelable {

        /**
         * The write order must match the read order in createFromParcel exactly. product is stored
         * by enum name, and booleans are stored as 1 or 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(product.name)
            parcel.writeString(productName)
            parcel.writeString(productMinVersion)
            parcel.writeString(cloudAppPackage)
            parcel.writeString(amplitudeKey)
            parcel.writeInt(logoImageId)
            parcel.writeString(forceSite)
            parcel.writeInt(if (disabledAnimations) 1 else 0)
            parcel.writeInt(if (isUserAnonymized) 1 else 0)
        }

        override fun describeContents(): Int = 0

        /**
         * Named CREATOR so that the Android Parcelable system can find it through the companion
         * object.
         */
        companion object CREATOR : Parcelable.Creator<BaseLoginActivityRequest> {

            /**
             * Every string is read with !!, so a null in the parcel throws instead of giving a
             * partly filled request.
             */
            override fun createFromParcel(parcel: Parcel): BaseLoginActivityRequest {
                val product = parcel.readString()!!
                val productName = parcel.readString()!!
                val productMinVersion = parcel.readString()!!
                val cloudAppPackage = parcel.readString()!!
                val amplitudeKey = parcel.readString()!!
                val logoImageId = parcel.readInt()
                val forceSite = parcel.readString()!!
                val disabledAnimations = parcel.readInt() != 0
                val isUserAnonymized = parcel.readInt() != 0
                // Product.valueOf throws IllegalArgumentException if the stored name does not
                // match any enum constant.
                return BaseLoginActivityRequest(
                    Product.valueOf(product),
                    productName,
                    productMinVersion,
                    cloudAppPackage,
                    amplitudeKey,
                    logoImageId,
                    forceSite,
                    disabledAnimations,
                    isUserAnonymized
                )
            }

            /**
             * Required by Parcelable.Creator; returns an array of the given size filled with
             * nulls.
             */
            override fun newArray(size: Int): Array<BaseLoginActivityRequest?> = arrayOfNulls(size)
        }
    }
}
