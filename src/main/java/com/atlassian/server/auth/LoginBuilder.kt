/*
 * Chooses which login screen to start and launches it through the caller's ActivityResultLauncher,
 * so the outcome arrives in the caller's registered callback. start builds one shared
 * BaseLoginActivityRequest from the parameters, then picks session refresh, site selection or site
 * entry, checked in that order. The companion packs a LoginResult into a result Intent and reads
 * it back, with both sides using the same extra key.
 */
package com.atlassian.server.auth

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.atlassian.android.common.Product
import com.atlassian.server.auth.login.ServerInstance

class LoginBuilder constructor(private val loginBuilderParam: LoginBuilderParam) {

    /**
     * refreshSessionInstance matters only when loggedOutAsSessionExpired is true, and a null
     * forceSite means no site is forced.
     */
    data class LoginBuilderParam(
            val activityLauncher: ActivityResultLauncher<Intent>,
            val activity: Activity,
            val product: Product,
            val productDisplayName: String,
            val productMinSupportedVersion: String,
            val cloudAppPackage: String,
            val amplitudeKey: String,
            val logoImageId: Int,
            val loggedOutAsSessionExpired: Boolean,
            val refreshSessionInstance: ServerInstance?,
            val loggedOutAsSiteDisabled: Boolean,
            val forceSite: String?,
            val knownInstances: List<ServerInstance>,
            val selectSitesTitle: String,
            val isUserAnonymized: Boolean)


    fun start() {
        /**
         * forceSite null becomes "" in the request, but the branch checks below use the original
         * nullable value; animations are always left enabled.
         */
        val baseLoginActivityRequest = BaseSiteActivity.BaseLoginActivityRequest(
                product = loginBuilderParam.product,
                productName = loginBuilderParam.productDisplayName,
                productMinVersion = loginBuilderParam.productMinSupportedVersion,
                cloudAppPackage = loginBuilderParam.cloudAppPackage,
                amplitudeKey = loginBuilderParam.amplitudeKey,
                logoImageId = loginBuilderParam.logoImageId,
                forceSite = loginBuilderParam.forceSite ?: "",
                disabledAnimations = false,
                isUserAnonymized = loginBuilderParam.isUserAnonymized
        )

        /**
         * Session refresh takes priority over the other cases: an expired session with a stored
         * instance goes here even if known instances exist. An expired session with a null
         * instance falls through to the checks below.
         */
        if (loginBuilderParam.loggedOutAsSessionExpired && loginBuilderParam.refreshSessionInstance != null) {
            loginBuilderParam.activityLauncher.launch(RefreshSessionActivity.getIntent(
                    loginBuilderParam.activity,
                    baseLoginActivityRequest,
                    loginBuilderParam.refreshSessionInstance
            ))
        } else if (loginBuilderParam.knownInstances.isNotEmpty() && loginBuilderParam.forceSite == null) {
            // This branch needs both saved instances and no forced site. For example, forceSite
            // "x" with two known instances skips it and goes to site entry.
            loginBuilderParam.activityLauncher.launch(SelectSiteActivity.getIntent(
                    loginBuilderParam.activity,
                    baseLoginActivityRequest,
                    loginBuilderParam.knownInstances,
                    loginBuilderParam.selectSitesTitle,
                    loginBuilderParam.loggedOutAsSiteDisabled
            ))
        } else {
            // When logged out because the site was disabled, the site entry screen opens with
            // the site-disabled dialog.
            loginBuilderParam.activityLauncher.launch(EnterSiteActivity.getIntent(
                    loginBuilderParam.activity,
                    baseLoginActivityRequest,
                    loggedOutAsSiteDisabled = loginBuilderParam.loggedOutAsSiteDisabled
            ))
        }
    }

    companion object {
        private const val RESULT = "result"
        /**
         * Stores the result under the same key that getResult reads, so an Intent built here can
         * be decoded by the caller.
         */
        fun createResult(result: LoginResult): Intent = Intent().putExtra(RESULT, result)
        /**
         * Callable as a static method from Java; returns null when the Intent has no result extra.
         */
        @JvmStatic
        fun getResult(data: Intent): LoginResult? = data.getParcelableExtra(RESULT)
    }
}
