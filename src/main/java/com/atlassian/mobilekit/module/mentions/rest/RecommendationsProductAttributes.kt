/*
 * Holds one product entitlement flag; @Keep stops code shrinking from removing or renaming it.
 */
package com.atlassian.mobilekit.module.mentions.rest

import androidx.annotation.Keep

@Keep
data class RecommendationsProductAttributes(
    val isEntitledConfluenceExternalCollaborator: Boolean
)
