/*
 * Builds DefaultFileDownloadingManager instances for the Dagger graph from three injected
 * providers: an attachment repository, a notification controller and an analytics tracker. The
 * constructor and create only store the providers. Nothing is resolved until get is called, which
 * reads each provider and hands the three values to newInstance.
 */
package com.atlassian.android.common.attachments.model;

import com.atlassian.android.common.attachments.data.AttachmentRepository;
import com.atlassian.server.analytics.api.AnalyticsTracking;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultFileDownloadingManager_Factory implements Factory<DefaultFileDownloadingManager> {
  private final Provider<AttachmentRepository> attachmentRepositoryProvider;

  private final Provider<NotificationController> notificationControllerProvider;

  private final Provider<AnalyticsTracking> attachmentsAnalyticsProvider;

  public DefaultFileDownloadingManager_Factory(
      Provider<AttachmentRepository> attachmentRepositoryProvider,
      Provider<NotificationController> notificationControllerProvider,
      Provider<AnalyticsTracking> attachmentsAnalyticsProvider) {
    this.attachmentRepositoryProvider = attachmentRepositoryProvider;
    this.notificationControllerProvider = notificationControllerProvider;
    this.attachmentsAnalyticsProvider = attachmentsAnalyticsProvider;
  }

  /**
   * Each call asks all three providers again and returns a new manager, so whether the
   * dependencies are shared depends on how those providers are scoped.
   */
  @Override
  public DefaultFileDownloadingManager get() {
    return newInstance(
        attachmentRepositoryProvider.get(),
        notificationControllerProvider.get(),
        attachmentsAnalyticsProvider.get());
  }

  public static DefaultFileDownloadingManager_Factory create(
      Provider<AttachmentRepository> attachmentRepositoryProvider,
      Provider<NotificationController> notificationControllerProvider,
      Provider<AnalyticsTracking> attachmentsAnalyticsProvider) {
    return new DefaultFileDownloadingManager_Factory(
        attachmentRepositoryProvider,
        notificationControllerProvider,
        attachmentsAnalyticsProvider);
  }

  /**
   * Builds the manager from ready values without providers; get routes through here, so both paths
   * construct it the same way.
   */
  public static DefaultFileDownloadingManager newInstance(
      AttachmentRepository attachmentRepository,
      NotificationController notificationController,
      AnalyticsTracking attachmentsAnalytics) {
    return new DefaultFileDownloadingManager(
        attachmentRepository, notificationController, attachmentsAnalytics);
  }
}
