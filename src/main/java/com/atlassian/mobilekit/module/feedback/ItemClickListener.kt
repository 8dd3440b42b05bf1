/*
 * A callback pair for the attachment list; both methods receive the MediaUri of the attachment
 * that was tapped.
 */
package com.atlassian.mobilekit.module.feedback

import com.atlassian.mobilekit.module.mediaservices.picker.MediaUri

/**
 * Clicks on an attachment in the feedback screen's list: the item itself (open it) or its remove
 * control.
 */
internal interface ItemClickListener {
    fun onItemClicked(data: MediaUri)

    fun onRemoveClicked(data: MediaUri)
}
