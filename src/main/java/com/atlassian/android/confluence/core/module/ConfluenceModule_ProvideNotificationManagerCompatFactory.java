/*
 * Supplies NotificationManagerCompat by calling ConfluenceModule.provideNotificationManagerCompat.
 * That method takes no arguments, so the module is the factory's only state.
 */
package com.atlassian.android.confluence.core.module;

import androidx.core.app.NotificationManagerCompat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ConfluenceModule_ProvideNotificationManagerCompatFactory implements Factory<NotificationManagerCompat> {
  private final ConfluenceModule module;

  public ConfluenceModule_ProvideNotificationManagerCompatFactory(ConfluenceModule module) {
    this.module = module;
  }

  @Override
  public NotificationManagerCompat get() {
    // Nothing is cached: every get() invokes the module method again.
    return provideNotificationManagerCompat(module);
  }

  public static ConfluenceModule_ProvideNotificationManagerCompatFactory create(
      ConfluenceModule module) {
    return new ConfluenceModule_ProvideNotificationManagerCompatFactory(module);
  }

  // Usable without a factory instance when the module is already at hand.
  public static NotificationManagerCompat provideNotificationManagerCompat(
      ConfluenceModule instance) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationManagerCompat());
  }
}
