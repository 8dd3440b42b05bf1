/*
 * Reacts to a disabled site by restarting the app at the launcher's site-disabled logout screen in
 * a fresh task, then returns true.
 */
package com.atlassian.android.confluence.core.errors.resolver

import android.content.Context
import android.content.Intent
import com.atlassian.android.confluence.core.ui.launcher.LauncherActivity
import com.atlassian.android.processor.resolvers.Resolver

class SiteDisabledResolver(private val context: Context) : Resolver {

    override fun resolve(e: Throwable): Boolean {
        // CLEAR_TASK only takes effect together with NEW_TASK; the pair drops the existing back
        // stack, so the user cannot navigate back to earlier screens.
        context.startActivity(LauncherActivity.getIntentForSitedDisabledLogout(context)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }
}
