/*
 * Adapts AccountModule's provideEditRequestFactory method to Dagger's Factory interface so an
 * EditPageRequestFactory can be built on demand. The constructor and create() only store the
 * module and a DraftMetadataProvider provider. Each get() pulls a DraftMetadataProvider from that
 * provider and hands it, with the module, to the static provideEditRequestFactory, which calls the
 * module method and rejects a null result.
 */
package com.atlassian.android.confluence.core.module;

import com.atlassian.android.confluence.core.model.provider.content.metadata.DraftMetadataProvider;
import com.atlassian.android.confluence.core.ui.page.editor.EditPageRequestFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountModule_ProvideEditRequestFactoryFactory implements Factory<EditPageRequestFactory> {

    private final AccountModule module;

    /**
     * Resolved on every get() call rather than at construction, so the binding behind this
     * provider decides whether the same DraftMetadataProvider is reused.
     */
    private final Provider<com.atlassian.android.confluence.core.model.provider.content.metadata.DraftMetadataProvider> draftMetadataProvider;

    public AccountModule_ProvideEditRequestFactoryFactory(
            AccountModule module,
            Provider<com.atlassian.android.confluence.core.model.provider.content.metadata.DraftMetadataProvider> draftMetadataProvider) {
        this.module = module;
        this.draftMetadataProvider = draftMetadataProvider;
    }

    @Override
    public EditPageRequestFactory get() {
        return provideEditRequestFactory(module, draftMetadataProvider.get());
    }

    public static AccountModule_ProvideEditRequestFactoryFactory create(AccountModule module,
            Provider<DraftMetadataProvider> draftMetadataProvider) {
        return new AccountModule_ProvideEditRequestFactoryFactory(module, draftMetadataProvider);
    }

    /**
     * Usable without a factory instance when the dependency is already at hand; a null from the
     * module method makes checkNotNullFromProvides throw a NullPointerException instead of letting
     * null be injected.
     */
    public static EditPageRequestFactory provideEditRequestFactory(AccountModule instance,
            DraftMetadataProvider draftMetadataProvider) {
        return Preconditions.checkNotNullFromProvides(
                instance.provideEditRequestFactory(draftMetadataProvider));
    }
}
