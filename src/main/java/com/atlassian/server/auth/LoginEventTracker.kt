/*
 * Records analytics events for the login flow by sending fixed event names through one shared
 * AnalyticsTracking instance. setup must run before any log method, because the tracker is stored
 * in a lateinit property. Each log method sends exactly one event. logSuccess,
 * logSelectSiteScreenShown and logSelectSiteNextClicked also attach a small property map. Events
 * go through an AnonymousEventsTracker built from the Application and the key passed to setup.
 */
package com.atlassian.server.auth

import android.app.Application
import com.atlassian.server.analytics.api.AnalyticsTracking
import com.atlassian.server.analytics.api.AnonymousEventsTracker

object LoginEventTracker {

    // Error events
    private const val NO_CONNECTION = "login.error.connection"
    private const val NO_ACCESS = "login.error.noaccess"
    private const val PLUGIN_DISABLED = "login.error.plugindisabled"
    private const val GENERIC_ERROR = "login.error.generic"
    private const val CLOUD_INSTANCE = "login.error.cloud"

    // Login success event
    private const val SUCCESS = "login.success"

    // Event when the user asks for help finding the site URL
    private const val HELP_REQUESTED = "login.help.findsiteurl"

    private const val SELECT_SITE_SCREEN_SHOWN = "login.screen.select.site"
    private const val ENTER_SITE_SCREEN_SHOWN = "login.screen.enter.site"
    private const val SELECT_SITE_NEXT_CLICKED = "login.select.site.next"
    private const val ENTER_SITE_NEXT_BUTTON_CLICKED = "login.button.next"
    private const val SWITCH_SITE_CLICKED = "login.switch.site"
    private const val SSL_ERROR = "login.error.ssl"
    private const val COMPATIBILITY_ERROR = "login.error.compatibility"

    // UnspecifiedProtocol error events
    private const val UNSPECIFIED_PROTOCOL = "login.unspecified.protocol"
    /**
     * Both events below are sent only when the user entered a site address without a scheme and
     * that attempt failed.
     */
    private const val INVALID_URL_FOR_UNSPECIFIED_PROTOCOL = "login.error.invalid.url.for.unspecified.protocol"
    private const val SSL_HANDSHAKE_FAILED_FOR_UNSPECIFIED_PROTOCOL = "login.error.ssl.handshake.failed.for.unspecified.protocol"

    private const val MDM_SKIP_INFO_LOGIN = "login.appconfig.skipinfo"
    private const val MDM_DEFAULT_LOGIN = "login.appconfig.defaultlogin"

    // Events about session restore(refresh)
    private const val SESSION_REFRESH_CANCELED_BY_USER = "login.session.expired.endRestoration.canceledByUser"
    private const val CREDENTIALS_INPUT_DETECTED = "login.session.expired.credentialsWasEntered"

    private const val SSO_REDIRECTION = "login.infoLogin.ssoRedirection"

    /**
     * Assigned only by setup, so calling any log method before setup throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var analytics: AnalyticsTracking

    /**
     * Each call builds a new AnonymousEventsTracker and replaces the previous one, so calling
     * setup twice changes which instance later events use.
     */
    fun setup(application: Application, amplitudeKey: String) {
        this.analytics = AnonymousEventsTracker(application, amplitudeKey)
    }

    fun logHelpEvent() = analytics.track(HELP_REQUESTED)

    fun logNoConnectionEvent() = analytics.track(NO_CONNECTION)

    fun logNoAccess() = analytics.track(NO_ACCESS)

    fun logCloudInstanceDetected() = analytics.track(CLOUD_INSTANCE)

    fun logOldSiteDisabled() = analytics.track(PLUGIN_DISABLED)

    fun logGenericError() = analytics.track(GENERIC_ERROR)

    /**
     * A null isHTTPS sends an empty property map, so "scheme unknown" stays distinct from false.
     * For example, logSuccess(true) sends {"isHTTPS": true}, and logSuccess() sends {}.
     */
    fun logSuccess(isHTTPS: Boolean? = null) =
            analytics.track(SUCCESS, if (isHTTPS == null) emptyMap() else mapOf("isHTTPS" to isHTTPS))

    /**
     * The number of sites on offer is sent under "count". For example, a list of 3 sites sends
     * {"count": 3}.
     */
    fun logSelectSiteScreenShown(count: Int) = analytics.track(SELECT_SITE_SCREEN_SHOWN, mapOf("count" to count))

    fun logEnterSiteScreenShown() = analytics.track(ENTER_SITE_SCREEN_SHOWN)

    fun logEnterSiteNextButtonClicked() = analytics.track(ENTER_SITE_NEXT_BUTTON_CLICKED)

    /**
     * The clicked entry's index is passed through unchanged as "position". This method does not
     * check or shift the range.
     */
    fun logSelectSiteNextClicked(position: Int) = analytics.track(SELECT_SITE_NEXT_CLICKED, mapOf("position" to position))

    fun logSwitchSiteClicked() = analytics.track(SWITCH_SITE_CLICKED)

    fun logSSLError() = analytics.track(SSL_ERROR)

    fun logCompatibilityError() = analytics.track(COMPATIBILITY_ERROR)

    fun logUnspecifiedProtocol() = analytics.track(UNSPECIFIED_PROTOCOL)

    fun logInvalidUrlForUnspecifiedProtocol() = analytics.track(INVALID_URL_FOR_UNSPECIFIED_PROTOCOL)

    /**
     * Kept apart from logSSLError so that handshake failures on scheme-less input can be counted
     * separately.
     */
    fun logSslHandshakeFailedForUnspecifiedProtocol() =
        analytics.track(SSL_HANDSHAKE_FAILED_FOR_UNSPECIFIED_PROTOCOL)

    fun logMdmSkipInfoLogin() = analytics.track(MDM_SKIP_INFO_LOGIN)

    fun logMdmDefaultLogin() = analytics.track(MDM_DEFAULT_LOGIN)

    fun logSessionRefreshCancellation() = analytics.track(SESSION_REFRESH_CANCELED_BY_USER)

    fun logCredentialsInput() = analytics.track(CREDENTIALS_INPUT_DETECTED)

    fun logSSORedirection() = analytics.track(SSO_REDIRECTION)
}
