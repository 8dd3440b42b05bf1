/*
 * Splits the screen into a view the presenter reports to and a presenter the activity drives:
 * attachView and detachView hand the view over and back, and the other presenter methods take the
 * platform WebView objects they act on.
 */
package com.atlassian.server.auth.web

import android.content.Context
import android.webkit.ClientCertRequest
import android.webkit.WebResourceRequest
import android.webkit.WebView

/**
 * The web log-in screen: the activity shows the server's log-in page, the presenter watches the
 * cookies for the end of the log-in.
 */
interface WebLoginContract {

    /**
     * Only success is reported; the view has no failure callback.
     */
    interface View {
        /** The log-in finished; [cookies] is the whole Cookie header of the base URL. */
        fun onAuthenticated(cookies: String)
    }

    interface Presenter {
        fun attachView(view: View)

        fun detachView()

        /** Lets [webView] keep third-party cookies when [webRequest] goes to an allowed identity provider. */
        fun checkIfThirdPartyCookiesCanBeAccepted(webRequest: WebResourceRequest, webView: WebView)

        /** Tells the view once the cookies of [baseUrl] say the user is logged in. */
        fun checkIfAuthenticated(baseUrl: String)

        /** Answers [request] with the key and certificate chain the user picked as [alias] (null: none). */
        fun setClientCertificate(applicationContext: Context, alias: String?, request: ClientCertRequest)

        /** The user left the log-in: the half-made session's cookies go. */
        fun onCanceledAuthentication()
    }
}
