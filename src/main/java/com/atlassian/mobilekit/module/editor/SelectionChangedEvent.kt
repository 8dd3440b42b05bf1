/*
 * Bundles an editable, its selection range and the typed text as one value.
 */
package com.atlassian.mobilekit.module.editor

import android.text.Editable

data class SelectionChangedEvent(val editable: Editable, val selectionStart: Int, val selectionEnd: Int, val typed: CharSequence)
