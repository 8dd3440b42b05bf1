/*
 * Holds one text colour choice with an optional border and labels.
 */
package com.atlassian.mobilekit.fabric.toolbar

data class TextColorPickerItem(
    val color: Int,
    val borderColor: Int? = null,
    val description: String? = null,
    val analyticsDescription: String
)
