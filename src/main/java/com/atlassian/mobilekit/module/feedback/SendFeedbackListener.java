package com.atlassian.mobilekit.module.feedback;

import com.atlassian.mobilekit.module.feedback.model.FeedbackResult;

/**
 * Gets the outcome of a feedback send: success, or a failure with its cause.
 */
public interface SendFeedbackListener {
    void onSendCompleted(FeedbackResult result);
}
