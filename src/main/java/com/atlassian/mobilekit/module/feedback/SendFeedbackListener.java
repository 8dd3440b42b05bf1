package com.atlassian.mobilekit.module.feedback;

import com.atlassian.mobilekit.module.feedback.commands.Result;

/**
 * Gets the outcome of a feedback send as SUCCESS or FAIL only, with no reason for a failure.
 */
public interface SendFeedbackListener {
    void onSendCompleted(Result result);
}
