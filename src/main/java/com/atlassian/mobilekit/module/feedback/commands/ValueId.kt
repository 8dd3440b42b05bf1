package com.atlassian.mobilekit.module.feedback.commands

import androidx.annotation.Keep

/**
 * One option of a multi-choice field (contact consent, components), sent as {"id": "..."}.
 */
@Keep
data class ValueId(val id: String)
