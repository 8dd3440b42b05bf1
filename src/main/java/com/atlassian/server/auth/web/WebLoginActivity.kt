/*
 * Runs a server login inside a WebView. It loads request.loginUrl, lets the presenter check
 * cookies on every loaded resource, and finishes with a LoginResult intent once the presenter
 * calls onAuthenticated. HTTP auth challenges are answered with credentials typed into
 * CredentialsDialog; if WebView rejects reusing them, AuthenticationFailedDialog appears and its
 * dismissal clears them and reloads. A Handler-posted timeout switches to the error view unless a
 * page finishes or a dialog opens first, and it is reposted on each reload. DialogState holds back
 * dialogs between onSaveInstanceState and onStart, because showing a DialogFragment after state is
 * saved throws.
 */
package com.atlassian.server.auth.web

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.security.KeyChain
import android.view.MenuItem
import android.view.View
import android.webkit.ClientCertRequest
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.atlassian.android.common.app.utils.FileUtils
import com.atlassian.server.auth.LoginEventTracker
import com.atlassian.server.auth.LoginOptions
import com.atlassian.server.auth.LoginResult
import com.atlassian.server.auth.R
import com.atlassian.server.auth.databinding.ActivityWebLoginBinding
import com.atlassian.server.auth.databinding.DialogBasicAuthenticationBinding
import java.security.PrivateKey
import java.security.cert.X509Certificate
import kotlinx.parcelize.Parcelize
import okhttp3.Credentials

/**
 * JavaScript is enabled in setupWebView, so the lint warning for it is suppressed here.
 */
@SuppressLint("SetJavaScriptEnabled")
class WebLoginActivity : AppCompatActivity(), CookiesResetCallback, WebLoginContract.View {

    private lateinit var binding: ActivityWebLoginBinding
    private lateinit var webView: WebView
    /**
     * Decided once in onCreate; drives the warning banner and the alert inside CredentialsDialog.
     */
    private var insecureConnection = false
    private lateinit var request: Request
    private var inErrorState = false
    private lateinit var presenter: WebLoginContract.Presenter
    /**
     * These credentials stay null until CredentialsDialog's log-in button is used.
     * onAuthenticationFailedDialogShown clears them. While set, they answer later HTTP auth
     * challenges and build the Basic proxy string in the result.
     */
    private var userProvidedUsername: String? = null
    private var userProvidedPassword: String? = null
    private var proxyAuthenticationRealm: String? = null
    /**
     * Set by the dialog log-in or by the page-side Login interface. It is saved in the instance
     * state so it survives recreation.
     */
    private var isCredentialsWasEnteredByUser = false
    private var dialogState: DialogState = DialogState()
    /**
     * Posts and removes loadingTimeout; the same Runnable instance must be used for
     * removeCallbacks to cancel it.
     */
    private var handler = Handler()

    /**
     * Runs LoginOptions.TIMEOUT_MILLISECONDS after being posted, unless onPageFinished or a dialog
     * removes it first.
     */
    var loadingTimeout: Runnable = Runnable {
        inErrorState = true
        webView.stopLoading()
        showError()
        logError("WebView timed out")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        webView = binding.loginWv
        // A missing extra throws, so this activity must be started with an intent from getIntent.
        request = intent.getParcelableExtra(REQUEST) ?: throw IllegalArgumentException()
        insecureConnection = request.loginUrl.startsWith("http://")
        setSupportActionBar(binding.toolbar.toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.auth_ic_close)

        val cookieManager = CookieManager.getInstance()
        val idpCookiesDetector = AllowedCookiesDetector()
        // The presenter shares the process-wide CookieManager and checks against baseUrl.
        // attachView lets it call back onCookiesReset and onAuthenticated here.
        presenter = WebLoginPresenter(cookieManager, idpCookiesDetector, lifecycleScope, request.baseUrl)
        presenter.attachView(this)

        if (insecureConnection) {
            binding.insecureConnectionWarningLl.visibility = View.VISIBLE
        }
        binding.closeIv.setOnClickListener {
            binding.insecureConnectionWarningLl.visibility = View.GONE
        }
        // Starts the first load and the first timeout.
        setupWebView()
    }

    /**
     * Back walks the WebView history first and cancels the login only when there is nothing to go
     * back to.
     */
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            onCancelAuthentication()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar close icon cancels the login without setting a result.
                terminateLoadingAndFinishActivity()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(CREDENTIALS_INPUT_KEY, isCredentialsWasEnteredByUser)
        // From here until onStart, dialog requests are queued instead of shown.
        dialogState.suspendDialogShowingUp()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        isCredentialsWasEnteredByUser = savedInstanceState.getBoolean(CREDENTIALS_INPUT_KEY)
    }

    override fun onStart() {
        super.onStart()
        // Shows a dialog that was queued while state was saved, if there is one.
        dialogState.showDialogIfThereIsAnythingToShow()
    }

    override fun onDestroy() {
        webView.stopLoading()
        // Detaching stops presenter callbacks from reaching a destroyed activity.
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Calling setupWebView again reloads loginUrl from scratch and posts a new timeout.
     */
    override fun onCookiesReset() {
        setupWebView()
    }

    override fun onAuthenticated(cookies: String) {
        webView.stopLoading()
        finishActivityAndReportSuccess(cookies)
    }

    private fun setupWebView() {
        webView.webViewClient = object : WebViewClient() {

            // Returning the superclass value keeps WebView's default handling, so the presenter
            // only inspects the navigation and does not block it.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                presenter.checkIfThirdPartyCookiesCanBeAccepted(request, view)
                return super.shouldOverrideUrlLoading(view, request)
            }

            override fun onLoadResource(view: WebView?, url: String?) {
                // The WebViewClient method has no request parameter, so request here is the
                // activity's Request. The cookie check runs on every resource, not only at page
                // ends.
                presenter.checkIfAuthenticated(request.baseUrl)
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                logError(error.toString())
                // Every SSL error cancels the load; no certificate problem is let through.
                handler.cancel()
            }

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                binding.webViewProgressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView, url: String) {
                binding.webViewProgressBar.visibility = View.GONE
                // A finished page counts as a response, so the timeout is cancelled. The script
                // file is injected only when FileUtils returns a non-null string.
                handler.removeCallbacks(loadingTimeout)
                FileUtils.getStringFromFile(this@WebLoginActivity, "password-input-check.js")
                    ?.let { jsCode ->
                        webView.evaluateJavascript(jsCode, null)
                    }
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                logError(description)
                // Any reported load error hides the WebView and shows the error view.
                showError()
            }

            // WebLoginActivity has its own dialog to ask user for credentials
            override fun onReceivedHttpAuthRequest(
                view: WebView,
                authHandler: HttpAuthHandler,
                host: String,
                realm: String
            ) {
                // On the first challenge nothing has been entered, so the dialog is shown. After
                // the user logs in, useHttpAuthUsernamePassword returns false if the server
                // already rejected these credentials for this request, which leads to the failed
                // dialog instead of a retry loop.
                if (userProvidedUsername != null && userProvidedPassword != null) {
                    // These credentials have been provided by user. We check if these credentials
                    // are still valid and could be used for all further authentication requests.
                    if (authHandler.useHttpAuthUsernamePassword()) {
                        authenticateUsingCurrentCredentials(authHandler)
                    } else {
                        showAuthenticationFailedDialog()
                    }
                } else {
                    // host becomes the dialog's "log in to" text. realm is carried back through
                    // onCredentialsProvidedByUser.
                    showCredentialDialog(host, realm)
                }
            }

            override fun onReceivedClientCertRequest(view: WebView?, certRequest: ClientCertRequest?) {
                // The KeyChain picker gets the key types, issuers, host and port the server asked
                // for. The chosen alias, which is null if the user cancels, goes to the presenter.
                if (certRequest == null) return
                KeyChain.choosePrivateKeyAlias(
                    this@WebLoginActivity,
                    { alias ->
                        presenter.setClientCertificate(applicationContext, alias, certRequest)
                    },
                    certRequest.keyTypes,
                    certRequest.principals,
                    certRequest.host,
                    certRequest.port,
                    null
                )
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // WebView progress from 0 to 100 drives the bar that onPageStarted shows and
                // onPageFinished hides.
                binding.webViewProgressBar.progress = newProgress
                super.onProgressChanged(view, newProgress)
            }
        }
        with(webView.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            // Stops WebView from offering to store passwords typed into the login page.
            setSavePassword(false)
            // We remove the wv ("; wv") identifier from the User agent to "simulate" a real browser.
            userAgentString = userAgentString.replace(WEB_VIEW_IDENTIFIER, "", true)
            // For example, "Mozilla/5.0 (Linux; Android 13; wv) ..." becomes "Mozilla/5.0 (Linux;
            // Android 13) ... AtlassianMobileApp".
            userAgentString = "$userAgentString AtlassianMobileApp"
            // Each load goes to the server instead of the cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        // The timer is posted before loadUrl so a load that never finishes still ends in the error
        // view.
        handler.postDelayed(loadingTimeout, LoginOptions.TIMEOUT_MILLISECONDS)
        // An empty Authorization header is sent with the initial request.
        val additionalHeaders = mapOf("Authorization" to "")
        // Only this first load carries the extra header. Reloads after a dialog call loadUrl
        // without it.
        webView.loadUrl(request.loginUrl, additionalHeaders)
        // The page-side "Login" object only sets the flag reported as isCredentialsWasEnteredByUser.
        webView.addJavascriptInterface(LoginWebInterface { isCredentialsWasEnteredByUser = true }, "Login")
    }

    private fun finishActivityAndReportSuccess(cookie: String) {
        // null unless both username and password are set. For example, "user" and "pw" give "Basic
        // dXNlcjpwdw==".
        val proxyAuthenticationString = createProxyAuthenticationString()
        setResult(
            Activity.RESULT_OK,
            createResult(
                cookie,
                proxyAuthenticationString,
                proxyAuthenticationRealm,
                request,
                isCredentialsWasEnteredByUser
            )
        )
        finish()
    }

    private fun terminateLoadingAndFinishActivity() {
        // No setResult is called, so the caller receives RESULT_CANCELED.
        presenter.onCanceledAuthentication()
        webView.stopLoading()
        finish()
    }

    // to proxy basic auth
    private fun showCredentialDialog(host: String, realm: String) {
        dialogState.showDialogIfItCanBeShown {
            // The timeout is removed so the time the user spends typing cannot trip the error
            // view.
            handler.removeCallbacks(loadingTimeout)
            CredentialsDialog.show(this, host, realm, insecureConnection)
        }
    }

    private fun authenticateUsingCurrentCredentials(authHandler: HttpAuthHandler) {
        authHandler.proceed(userProvidedUsername, userProvidedPassword)
    }

    private fun showAuthenticationFailedDialog() {
        dialogState.showDialogIfItCanBeShown {
            handler.removeCallbacks(loadingTimeout)
            AuthenticationFailedDialog.show(this)
        }
    }

    private fun showError() {
        webView.visibility = View.GONE
        binding.errorV.root.visibility = View.VISIBLE
        LoginEventTracker.logGenericError()
    }

    private fun logError(message: String) {}

    /**
     * Marks the login as user-entered, stores what was typed, restarts the timer and reloads
     * loginUrl. The server's next challenge is then answered in onReceivedHttpAuthRequest with
     * these values.
     */
    private fun onCredentialsProvidedByUser(username: String, password: String, realm: String?) {
        isCredentialsWasEnteredByUser = true

        userProvidedUsername = username
        userProvidedPassword = password
        proxyAuthenticationRealm = realm

        handler.postDelayed(loadingTimeout, LoginOptions.TIMEOUT_MILLISECONDS)
        webView.stopLoading()
        webView.loadUrl(request.loginUrl)
    }

    private fun onCancelAuthentication() {
        terminateLoadingAndFinishActivity()
    }

    /**
     * Clearing the credentials sends the next challenge back to CredentialsDialog, and the reload
     * produces that challenge.
     */
    private fun onAuthenticationFailedDialogShown() {
        userProvidedUsername = null
        userProvidedPassword = null
        proxyAuthenticationRealm = null
        handler.postDelayed(loadingTimeout, LoginOptions.TIMEOUT_MILLISECONDS)
        webView.stopLoading()
        webView.loadUrl(request.loginUrl)
    }

    private fun createProxyAuthenticationString(): String? {
        val username = userProvidedUsername ?: return null
        val password = userProvidedPassword ?: return null
        return Credentials.basic(username, password)
    }

    /**
     * Asks for username and password for an HTTP auth challenge. If the dialog is dismissed in any
     * way other than a button, for example with the back key, onDismiss still runs onCancel. Both
     * buttons first set onDismiss to doNothing, so the dismissal that follows a click does not act
     * a second time.
     */
    class CredentialsDialog : DialogFragment() {
        private lateinit var host: WebLoginActivity
        private var binding: DialogBasicAuthenticationBinding? = null
        private var onDismiss: () -> Unit = ::onCancel

        override fun onAttach(context: Context) {
            super.onAttach(context)
            // The cast throws if this fragment is attached to any other activity.
            host = context as WebLoginActivity
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            binding = DialogBasicAuthenticationBinding.inflate(layoutInflater, null, false)
            val dialog = AlertDialog.Builder(host)
                .setView(binding?.root)
                .setPositiveButton(R.string.auth_log_in) { _, _ -> onLogIn() }
                .setNegativeButton(android.R.string.cancel) { _, _ -> onCancel() }
                .create()

            arguments?.let { bundle ->
                bundle.getString(HOST)?.let {
                    // HOST can be null because show accepts a nullable host. In that case the
                    // layout's default text stays.
                    binding?.logInTo?.text = getString(R.string.auth_log_in_to, it)
                }
                if (bundle.getBoolean(INSECURE_CONNECTION)) {
                    binding?.insecureConnectionAlert?.visibility = View.VISIBLE
                }
            }

            // A tap outside does not dismiss the dialog. Back still dismisses it and counts as a
            // cancel.
            dialog.setCanceledOnTouchOutside(false)
            return dialog
        }

        override fun onDismiss(dialog: DialogInterface) {
            onDismiss.invoke()
            super.onDismiss(dialog)
        }

        private fun onLogIn() {
            onDismiss = doNothing
            // Empty or missing fields are passed on as empty strings, never as null.
            val username = binding?.username?.editText?.text?.toString() ?: ""
            val password = binding?.password?.editText?.text?.toString() ?: ""
            host.onCredentialsProvidedByUser(username, password, arguments?.getString(REALM))
        }

        internal fun onCancel() {
            onDismiss = doNothing
            host.onCancelAuthentication()
        }

        override fun onDestroyView() {
            super.onDestroyView()
            // The binding is dropped with the view so it is not used after the view is destroyed.
            binding = null
        }

        companion object {
            private const val TAG = "BasicAuthenticationDialog"
            private const val HOST = "host"
            private const val REALM = "realm"
            private const val INSECURE_CONNECTION = "in_secure_connection"

            /**
             * If a dialog with this tag already exists, the call returns early, so repeated
             * challenges never stack dialogs.
             */
            fun show(activity: FragmentActivity, host: String?, realm: String, insecureConnection: Boolean) {
                val dialog = activity.supportFragmentManager
                    .findFragmentByTag(TAG)
                if (dialog != null) return
                CredentialsDialog()
                    .apply {
                        arguments = bundleOf(
                            HOST to host,
                            REALM to realm,
                            INSECURE_CONNECTION to insecureConnection
                        )
                    }
                    .show(activity.supportFragmentManager, TAG)
            }
        }
    }

    /**
     * Shown when the server rejects the entered credentials. Whether it is dismissed with OK or
     * with back, onDismiss resets the credentials and reloads.
     */
    class AuthenticationFailedDialog : DialogFragment() {
        private lateinit var host: WebLoginActivity

        override fun onAttach(context: Context) {
            super.onAttach(context)
            host = context as WebLoginActivity
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val activity = this.activity ?: throw IllegalArgumentException()
            val dialog = AlertDialog.Builder(activity)
                .setTitle(R.string.auth_authentication_failed_dialog_title)
                .setMessage(R.string.auth_authentication_failed_dialog_message)
                .setPositiveButton(android.R.string.ok) { _, _ -> doNothing() }
                .create()
            dialog.setCanceledOnTouchOutside(false)
            return dialog
        }

        override fun onDismiss(dialog: DialogInterface) {
            host.onAuthenticationFailedDialogShown()
            super.onDismiss(dialog)
        }

        companion object {
            private const val TAG = "AuthenticationFailedDialog"

            /**
             * Uses the same duplicate guard as CredentialsDialog.show.
             */
            fun show(activity: FragmentActivity) {
                val dialog = activity.supportFragmentManager.findFragmentByTag(TAG)
                if (dialog != null) return
                AuthenticationFailedDialog().show(activity.supportFragmentManager, TAG)
            }
        }
    }

    /**
     * Holds the two values that ClientCertRequest.proceed takes: a private key and its certificate
     * chain.
     */
    class PrivateKeyAndCertificate(
        val privateKey: PrivateKey,
        val certificateChain: Array<X509Certificate>
    )

    /**
     * Parcelable so it can travel as the REQUEST extra. loginUrl is what gets loaded, baseUrl is
     * used for the cookie check, and the other fields are copied into the result.
     */
    @Parcelize
    data class Request(
        val loginUrl: String,
        val baseUrl: String,
        val instanceName: String,
        val skipInfo: Boolean,
        val isMdmInstance: Boolean
    ) : Parcelable

    /**
     * Holds at most one pending dialog; a newer request while suspended replaces the older one.
     */
    private class DialogState {
        private var dialogCanBeShown = true
        private var dialogToShow: () -> Unit = doNothing

        fun suspendDialogShowingUp() {
            dialogCanBeShown = false
        }

        fun showDialogIfItCanBeShown(dialogToShow: () -> Unit) {
            if (dialogCanBeShown)
                dialogToShow()
            else
                this.dialogToShow = dialogToShow
        }

        /**
         * Re-enables showing, runs whatever is pending, then resets it so it is not shown twice on
         * the next onStart.
         */
        fun showDialogIfThereIsAnythingToShow() {
            dialogCanBeShown = true
            dialogToShow()
            dialogToShow = doNothing
        }
    }

    companion object {
        private val TAG = WebLoginActivity::class.java.simpleName
        private const val REQUEST = "request"
        private const val RESPONSE = "response"
        private const val CREDENTIALS_INPUT_KEY = "CREDENTIALS_INPUT"

        /**
         * Removed from the user agent without regard to case.
         */
        private const val WEB_VIEW_IDENTIFIER = "; wv"

        private val doNothing: () -> Unit = {}

        /**
         * Builds the only kind of intent onCreate accepts.
         */
        fun getIntent(context: Context, request: Request): Intent =
            Intent(context, WebLoginActivity::class.java)
                .putExtra(REQUEST, request)

        /**
         * Packs every login output into a LoginResult under RESPONSE, which is read back by
         * getResult.
         */
        fun createResult(
            cookie: String,
            proxyAuthenticationString: String?,
            proxyAuthenticationRealm: String?,
            request: Request,
            isCredentialsWasEnteredByUser: Boolean
        ): Intent {
            // baseUrl and instanceKey both take request.baseUrl.
            val loginResult = LoginResult(
                cookie = cookie,
                proxyAuthenticationString = proxyAuthenticationString,
                proxyAuthenticationRealm = proxyAuthenticationRealm,
                baseUrl = request.baseUrl,
                instanceKey = request.baseUrl,
                instanceName = request.instanceName,
                skipInfo = request.skipInfo,
                isMdmInsance = request.isMdmInstance,
                isCredentialsWasEnteredByUser = isCredentialsWasEnteredByUser
            )
            return Intent().putExtra(RESPONSE, loginResult)
        }

        /**
         * Throws if the intent carries no LoginResult, for example one that did not come from
         * createResult.
         */
        internal fun getResult(data: Intent): LoginResult =
            data.getParcelableExtra<LoginResult>(RESPONSE)
                ?: throw IllegalArgumentException()
    }
}
