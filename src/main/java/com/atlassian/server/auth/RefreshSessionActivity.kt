/*
 * Re-runs the login flow for one known ServerInstance so an expired session can be restored,
 * reusing the logic in BaseSiteActivity. getIntent stores the instance as an extra, and onCreate
 * reads it back and starts login at once. If the extra is absent, onCreate finishes immediately.
 * When the web login returns, the activity logs whether credentials were typed. On any non-OK
 * result it also logs a cancellation and hands the result back to its caller.
 */
package com.atlassian.server.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import com.atlassian.server.auth.login.ServerInstance
import com.atlassian.server.auth.web.WebLoginActivity

class RefreshSessionActivity : BaseSiteActivity() {

    companion object {
        private const val REFRESH_SESSION_URL = "REFRESH_SESSION_URL_EXTRA"

        /**
         * putExtra returns the same Intent it was called on, so the trailing !! only narrows the
         * platform type.
         */
        fun getIntent(context: Context, request: BaseLoginActivityRequest, refreshSessionInstance: ServerInstance) =
            BaseSiteActivity.getIntent(context, RefreshSessionActivity::class.java, request, false)
                .putExtra(REFRESH_SESSION_URL, refreshSessionInstance)!!
    }

    /**
     * Both progress hooks are left empty, so this screen shows no progress indicator of its own
     * during login.
     */
    override fun showLoginProgress() {
    }

    override fun hideLoginProgress() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_refresh_session)
        (intent.getParcelableExtra<Parcelable>(REFRESH_SESSION_URL) as? ServerInstance)?.let {
                startLogin(it)
            } ?: finish()
    }

    override fun onWebViewActivityResult(result: ActivityResult) {
        // The == true check treats null data and a false flag alike, so the event is sent only
        // when the result explicitly says credentials were entered.
        if (result.data?.let { WebLoginActivity.getResult(it).isCredentialsWasEnteredByUser } == true) {
            LoginEventTracker.logCredentialsInput()
        }
        // The superclass handles every result before the result code is checked here.
        super.onWebViewActivityResult(result)
        // Only non-OK results are handled here: the code and data are passed unchanged to the
        // caller and the activity closes. OK results are left entirely to the superclass.
        if (result.resultCode != Activity.RESULT_OK) {
            LoginEventTracker.logSessionRefreshCancellation()
            setResult(result.resultCode, result.data)
            finish()
        }
    }
}
