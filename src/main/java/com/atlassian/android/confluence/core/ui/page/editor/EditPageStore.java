/*
 * Tracks whether publish was requested and publishes it as a fresh EditPageModel on prepare and on
 * every publish request.
 */
package com.atlassian.android.confluence.core.ui.page.editor;

import com.atlassian.android.confluence.core.store.BaseStore;

public class EditPageStore extends BaseStore<EditPageModel> {
    private boolean publishRequested;

    public void onPrepare() {
        emit();
    }

    public void onPublishRequested() {
        // Once set, the flag stays true; nothing here clears it.
        this.publishRequested = true;
        emit();
    }

    private void emit() {
        setState(new EditPageModel(
            publishRequested
        ));
    }
}
