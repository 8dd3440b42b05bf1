/*
 * Handles the cookie and client-certificate side of a WebView login and reports success to an
 * attached view. Construction overwrites the base URL's authenticated cookie with false, so
 * checkIfAuthenticated succeeds only after the server sets it to true again. On success it flushes
 * and hands the full cookie string to the view. Certificate requests are answered from the
 * lifecycle scope after a KeyChain lookup on the IO dispatcher.
 */
package com.atlassian.server.auth.web

import android.content.Context
import android.security.KeyChain
import android.webkit.ClientCertRequest
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView

import androidx.lifecycle.LifecycleCoroutineScope

import com.atlassian.server.auth.cookies.CookieTokenExtractor
import com.atlassian.server.auth.web.WebLoginActivity.PrivateKeyAndCertificate

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebLoginPresenter(
        private val cookieManager: CookieManager,
        private val thirdPartyCookiesHandler: AllowedCookiesDetector,
        private val lifecycleScope: LifecycleCoroutineScope,
        baseUrl: String) : WebLoginContract.Presenter {

    /**
     * Nullable so that a detached view gets no callbacks; it is set and cleared only through
     * attachView and detachView.
     */
    private var view: WebLoginContract.View? = null

    init {
        // Resets any previous auth info stored in the 'authenticated' cookie
        cookieManager.setCookie(baseUrl, NOT_AUTHENTICATED_COOKIE)
        // Writes the reset cookie to persistent storage right away.
        cookieManager.flush()
    }

    override fun attachView(view: WebLoginContract.View) {
        this.view = view
    }

    override fun detachView() {
        this.view = null
    }

    override fun checkIfThirdPartyCookiesCanBeAccepted(webRequest: WebResourceRequest, webView: WebView) {
        // Third-party cookies are switched on for this WebView only when the request host passes
        // the detector; nothing here switches them back off.
        if (thirdPartyCookiesHandler.isCookieAllowed(webRequest)) {
            cookieManager.setAcceptThirdPartyCookies(webView, true)
        }
    }

    override fun checkIfAuthenticated(baseUrl: String) {
        cookieManager.getCookie(baseUrl)?.let { cookie ->
            val authenticatedCookieString = CookieTokenExtractor(cookie).extract(LOGIN_SUCCESS_COOKIE).lowercase(Locale.US)
            if (authenticatedCookieString == "true") {
                cookieManager.flush()
                view?.onAuthenticated(cookie)
            }
        }
    }

    /**
     * The lookup result is handled back on the lifecycle scope; a null alias, a missing key or a
     * missing chain ends in ignore().
     */
    override fun setClientCertificate(applicationContext: Context, alias: String?, request: ClientCertRequest) {
        lifecycleScope.launch {
            val certificateAndPrivateKey = findClientCertificate(applicationContext, alias)
            if (certificateAndPrivateKey != null) {
                request.proceed(certificateAndPrivateKey.privateKey, certificateAndPrivateKey.certificateChain)
            } else {
                request.ignore()
            }
        }
    }

    override fun onCanceledAuthentication() {
        // Clears every stored cookie, not only those for the base URL; null means no completion
        // callback.
        cookieManager.removeAllCookies(null)
    }

    private suspend fun findClientCertificate(applicationContext: Context, alias: String?): PrivateKeyAndCertificate? {
        // KeyChain lookups block, so they run on the IO dispatcher rather than the main thread.
        return withContext(Dispatchers.IO) {
            if (alias == null) {
                return@withContext null
            }

            val privateKey = KeyChain.getPrivateKey(applicationContext, alias)
            if (privateKey == null) {
                return@withContext null
            }

            val certificateChain = KeyChain.getCertificateChain(applicationContext, alias)
            if (certificateChain == null) {
                return@withContext null
            }

            PrivateKeyAndCertificate(privateKey, certificateChain)
        }
    }

    companion object {
        private const val NOT_AUTHENTICATED_COOKIE: String = "authenticated=false"
        private const val LOGIN_SUCCESS_COOKIE: String = "authenticated"
    }
}
