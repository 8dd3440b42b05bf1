package com.atlassian.mobilekit.module.feedback.model

/**
 * The tracker's field for the contact consent and the ids of its yes and no options.
 */
data class CanBeContactedConfig(
    val fieldId: String = "canBeContacted",
    val yesValueId: String = "yes",
    val noValueId: String = "no"
)
