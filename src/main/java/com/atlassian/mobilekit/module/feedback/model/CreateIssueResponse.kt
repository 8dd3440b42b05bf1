package com.atlassian.mobilekit.module.feedback.model

import androidx.annotation.Keep

/**
 * Answer of the legacy create-issue call ([com.atlassian.mobilekit.module.feedback.network.JmcApi]);
 * nothing of it is read, a successful answer is enough.
 */
@Keep
class CreateIssueResponse
