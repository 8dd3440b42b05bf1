/*
 * Copies the given BodyPresenter straight into the adapter's presenter field.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.body;

public final class BodyAdapter_MembersInjector {
  public static void injectPresenter(BodyAdapter instance, BodyPresenter presenter) {
    instance.presenter = presenter;
  }
}
