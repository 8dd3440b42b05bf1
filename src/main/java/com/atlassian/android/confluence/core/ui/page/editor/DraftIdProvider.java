package com.atlassian.android.confluence.core.ui.page.editor;

import androidx.annotation.NonNull;

/**
 * Returns the draft id.
 */
public interface DraftIdProvider {
    /**
     * Implementations must never return null.
     */
    @NonNull
    String getDraftId();
}
