/*
 * Supplies the push token saved in app preferences as an Rx stream, failing with TokenNotAvailable
 * when no token is stored.
 */
package com.atlassian.android.confluence.core.push

import com.atlassian.android.confluence.core.helper.AppPrefs
import com.atlassian.android.confluence.core.model.provider.push.TokenProvider
import rx.Observable

/**
 * Uses the locally stored FCM push token for push registration
 */
class FcmTokenProvider(private val appPrefs: AppPrefs) : TokenProvider {
    override fun getToken(): Observable<String?> {
        // The token is read once, when getToken is called, not on each subscription; the deferred
        // block only chooses between the error and the value.
        val token = appPrefs.fcmToken().get()

        return Observable.defer {
            when {
                token.isEmpty() -> Observable.error(TokenProvider.TokenNotAvailable())
                else -> Observable.just(token)
            }
        }
    }
}
