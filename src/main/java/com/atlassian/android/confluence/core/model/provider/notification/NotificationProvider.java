/*
 * Contract for notification access: a stream of cached pages, lookup by id, paged refresh
 * requests, and read and delete operations, each returned as an RxJava type.
 */
package com.atlassian.android.confluence.core.model.provider.notification;

import com.atlassian.android.confluence.core.model.model.PagedCollection;
import com.atlassian.android.confluence.core.model.model.notification.Notification;

import java.util.List;

import rx.Completable;
import rx.Observable;
import rx.Single;

/**
 * Provides API to deal with notifications
 */
public interface NotificationProvider {

    Observable<PagedCollection<Notification>> streamNotifications();

    Single<Notification> getNotificationsById(String notificationId);

    Completable requestRestartNotifications(int notificationsLimitQuery);

    Completable requestMoreNotifications(int offset, int notificationsLimitQuery);

    Completable markAsRead(Long contentId);

    Completable deleteNotifications(List<Long> notificationId);
}
