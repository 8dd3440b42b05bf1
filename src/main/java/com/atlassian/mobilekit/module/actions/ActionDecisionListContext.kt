package com.atlassian.mobilekit.module.actions

/**
 * Where an action or decision sits in its list: the list's local id, the item's position (from 0)
 * and the number of items. Lists hand it to their items as metadata.
 */
data class ActionDecisionListContext(
    val listLocalId: String,
    val itemPosition: Int,
    val listSize: Int
)
