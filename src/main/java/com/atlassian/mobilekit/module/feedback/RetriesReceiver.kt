/*
 * Reacts to a finished feedback send by reporting it through FeedbackModule. When an activity is
 * available, it also starts notification and dismisses that activity's progress dialog. If the app
 * is visible but has no current activity yet, the same Runnable is reposted through uiNotifier
 * after 200 ms, up to three times, before only reporting completion.
 */
package com.atlassian.mobilekit.module.feedback

import com.atlassian.mobilekit.module.core.UiInfo
import com.atlassian.mobilekit.module.core.UiNotifier
import com.atlassian.mobilekit.module.core.UiReceiver
import com.atlassian.mobilekit.module.feedback.model.FeedbackResult

internal class RetriesReceiver(private val uiInfo: UiInfo, private val uiNotifier: UiNotifier) :
    UiReceiver<FeedbackResult> {

    /**
     * Never reset, so the three-retry limit covers every receive call made on this instance.
     */
    private var numOfRetries: Int = 0

    override fun receive(data: FeedbackResult) {
        object : Runnable {
            override fun run() {
                val topActivity = uiInfo.getCurrentActivity()
                if (!uiInfo.isAppVisible()) {
                    // app not visible: only notify send completed
                    FeedbackModule.notifySendCompleted(data)
                } else if (topActivity == null) {
                    // no current activity yet: retry a few times after a short delay
                    if (numOfRetries < 3) {
                        // The first check runs immediately, and up to three delayed reruns follow,
                        // giving at most four checks spread over about 600 ms.
                        numOfRetries++
                        uiNotifier.postDelayed(this, 200)
                    } else {
                        // out of retries: only notify send completed
                        FeedbackModule.notifySendCompleted(data)
                    }
                } else {
                    // Only this branch starts notification. Activities not implementing
                    // ProgressDialogActions are skipped by the safe cast.
                    FeedbackModule.notifySendCompleted(data)
                    FeedbackModule.notificationStarted()
                    (topActivity as? ProgressDialogActions)?.dismissProgressDialog()
                }
            }
        }.run()
    }
}
