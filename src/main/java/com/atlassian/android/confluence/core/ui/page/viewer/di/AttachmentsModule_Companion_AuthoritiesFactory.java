/*
 * Dagger factory that supplies a String taken from a static call on AttachmentsModule.Companion.
 * It holds no state, so create() returns one lazily built instance, and get() forwards to the
 * static authorities() method.
 */
package com.atlassian.android.confluence.core.ui.page.viewer.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the authority of the app's file provider, through which downloaded attachments are
 * shared with viewer apps. Has no dependencies, so one shared instance serves every component.
 */
public final class AttachmentsModule_Companion_AuthoritiesFactory implements Factory<String> {
  /**
   * Calls the companion method again on every call and caches nothing.
   */
  @Override
  public String get() {
    return authorities();
  }

  /**
   * Always returns the same object, because the factory has no fields that could differ between
   * components.
   */
  public static AttachmentsModule_Companion_AuthoritiesFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String authorities() {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(AttachmentsModule.Companion.authorities());
  }

  /**
   * The holder class is initialized by the JVM on first access to INSTANCE, so the instance is
   * built once and only when create() is first called.
   */
  private static final class InstanceHolder {
    private static final AttachmentsModule_Companion_AuthoritiesFactory INSTANCE = new AttachmentsModule_Companion_AuthoritiesFactory();
  }
}
