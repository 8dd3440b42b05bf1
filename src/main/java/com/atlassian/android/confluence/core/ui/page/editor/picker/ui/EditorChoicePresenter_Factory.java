/*
 * Dagger factory that builds an EditorChoicePresenter from the EditorTypeStorage its Provider
 * supplies.
 */
package com.atlassian.android.confluence.core.ui.page.editor.picker.ui;

import com.atlassian.android.confluence.core.ui.page.editor.picker.data.EditorTypeStorage;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class EditorChoicePresenter_Factory implements Factory<EditorChoicePresenter> {

    private final Provider<EditorTypeStorage> storageProvider;

    public EditorChoicePresenter_Factory(Provider<EditorTypeStorage> storageProvider) {
        this.storageProvider = storageProvider;
    }

    @Override
    public EditorChoicePresenter get() {
        // The provider is queried on every call and newInstance always constructs a new presenter,
        // so each get returns a fresh instance.
        return newInstance(storageProvider.get());
    }

    public static EditorChoicePresenter newInstance(EditorTypeStorage storage) {
        return new EditorChoicePresenter(storage);
    }
}
