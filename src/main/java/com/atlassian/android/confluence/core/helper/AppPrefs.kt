/*
 * Keeps app settings in a private SharedPreferences store and hands out typed preference handles,
 * each bound to one key and a default value. Callers read and write through get and set on the
 * returned handle. The fallback notification counter is changed only inside synchronized methods,
 * so calls on one instance don't interleave. The installation id is created on first read and
 * reused afterwards.
 */
package com.atlassian.android.confluence.core.helper

import android.content.Context
import com.atlassian.android.common.preferences.BooleanPref
import com.atlassian.android.common.preferences.IntPref
import com.atlassian.android.common.preferences.LongPref
import com.atlassian.android.common.preferences.SharedPrefs
import com.atlassian.android.common.preferences.StringPref
import com.atlassian.android.confluence.core.model.model.user.Account
import java.util.UUID
import java.util.concurrent.TimeUnit

class AppPrefs(context: Context) : SharedPrefs(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)) {

    companion object {
        private const val PREFS_NAME = "ConfluencePrefs"

        private const val EDITOR_TYPE = "editor_type_key"

        /**
         * Twenty seconds converted to milliseconds, which gives 20000.
         */
        private val CONNECTION_TIMEOUT_DEFAULT: Int = TimeUnit.SECONDS.toMillis(20).toInt()
    }

    fun lastNotificationTime(): LongPref = longField("lastNotificationTime", 0)

    /**
     * Flag guard that indicates whether we should always show confirmation dialog
     * when user try to watch page from page comments.
     */
    fun shouldShowPageWatchConfirmationFromComment(): BooleanPref {
        return booleanField("pageWatchConfirmationFromComment", true)
    }

    fun notificationChannel(): StringPref = stringField("notificationChannel", null)

    fun editorType(account: Account): IntPref {
        // The key is the prefix followed by the account's uniqueId, so each user on each instance
        // keeps a separate value; for example, uniqueId "k1$inst" gives the key
        // "editor_type_keyk1$inst".
        return intField("$EDITOR_TYPE${account.uniqueId}", -1)
    }

    fun theme(): IntPref {
        return intField("theme", -1)
    }

    fun fcmToken(): StringPref {
        return stringField("fcmToken", "")
    }

    /**
     * Read, add one, write and re-read all happen under this instance's lock, so two callers can't
     * both read the same old count; a stored 0 becomes 1, and 1 is returned.
     */
    @Synchronized
    fun incrementAndGetFallbackNotificationsCount(): Int {
        val prefs = intField("fallbackNotificationsCounts", 0)
        prefs.set(prefs.get() + 1)
        return prefs.get()
    }

    @Synchronized
    fun clearFallbackNotificationsCount() {
        // Uses the same key as the increment method, so the next increment returns 1.
        intField("fallbackNotificationsCounts", 0).set(0)
    }

    /**
     * The first call finds the empty default, stores a random UUID and returns it. Later calls
     * return that stored UUID.
     */
    fun installationId(): String {
        val installationId = stringField("installationId", "")
        if (installationId.get().isEmpty()) {
            installationId.set(UUID.randomUUID().toString())
        }
        return installationId.get()
    }
}
