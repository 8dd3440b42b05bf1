/*
 * Puts the Android SDK level check behind an interface that other code can swap out.
 */
package com.atlassian.android.common.attachments.data

interface BuildVersionProvider {
    fun isOreoOrAbove(): Boolean
}
