/*
 * Callbacks the restrictions presenter uses to draw a draft's restrictions, show a fatal error, or
 * close the screen with or without a saved update.
 */
package com.atlassian.android.confluence.core.ui.page.editor.restrictions;

import androidx.annotation.NonNull;

import com.atlassian.android.confluence.core.model.model.content.draft.DraftPage;
import com.atlassian.android.confluence.core.ui.base.MvpStateView;

public interface RestrictionsContract$IRestrictionsView extends MvpStateView {

    void showRestrictions(@NonNull DraftPage draftPage, boolean animate);

    void finishRestrictionUpdated();

    void finishNoUpdate();

    void showFullScreenError();
}
