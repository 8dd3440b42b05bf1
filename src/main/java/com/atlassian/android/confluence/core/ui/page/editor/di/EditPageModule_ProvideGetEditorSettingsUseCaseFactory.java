/*
 * Supplies GetEditorSettingsUseCase to Dagger: get() resolves an Account from its provider and
 * passes it to the module's provideGetEditorSettingsUseCase, throwing through
 * checkNotNullFromProvides if the module returns null.
 */
package com.atlassian.android.confluence.core.ui.page.editor.di;

import com.atlassian.android.confluence.core.model.model.user.Account;
import com.atlassian.android.confluence.core.ui.page.editor.tinymce.model.GetEditorSettingsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EditPageModule_ProvideGetEditorSettingsUseCaseFactory implements Factory<GetEditorSettingsUseCase> {
  private final EditPageModule module;

  private final Provider<Account> accountProvider;

  public EditPageModule_ProvideGetEditorSettingsUseCaseFactory(EditPageModule module,
      Provider<Account> accountProvider) {
    this.module = module;
    this.accountProvider = accountProvider;
  }

  @Override
  public GetEditorSettingsUseCase get() {
    // The account is read at each get(), not at construction, so the factory holds only the
    // provider and module.
    return provideGetEditorSettingsUseCase(module, accountProvider.get());
  }

  public static EditPageModule_ProvideGetEditorSettingsUseCaseFactory create(EditPageModule module,
      Provider<Account> accountProvider) {
    return new EditPageModule_ProvideGetEditorSettingsUseCaseFactory(module, accountProvider);
  }

  /**
   * Static form that takes the account directly, skipping the provider but keeping the null check.
   */
  public static GetEditorSettingsUseCase provideGetEditorSettingsUseCase(EditPageModule instance,
      Account account) {
    return Preconditions.checkNotNullFromProvides(instance.provideGetEditorSettingsUseCase(account));
  }
}
