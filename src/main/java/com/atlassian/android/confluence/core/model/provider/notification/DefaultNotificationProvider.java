/*
 * Bridges the notification REST client and the local notification repository. The list is read
 * only from the repository stream, while the request methods fetch pages over REST and write them
 * into that repository. Marking as read changes the store before calling the server and reverts on
 * failure. Deletion calls the server first and removes local rows only after success.
 */
package com.atlassian.android.confluence.core.model.provider.notification;

import com.atlassian.android.common.utils.StateUtils;
import com.atlassian.android.confluence.core.model.model.PagedCollection;
import com.atlassian.android.confluence.core.model.model.notification.Notification;
import com.atlassian.android.confluence.db.paging.DbPagedCollection;
import com.atlassian.android.confluence.db.repository.NotificationRepository;
import com.atlassian.android.confluence.db.room.notifications.DbNotification;
import com.atlassian.mobile.confluence.rest.notification.RestNotificationClient;

import java.util.ArrayList;
import java.util.List;

import rx.Completable;
import rx.Observable;
import rx.Single;

public class DefaultNotificationProvider implements NotificationProvider {

    private final RestNotificationClient restClient;
    private final NotificationRepository notificationStore;

    public DefaultNotificationProvider(final RestNotificationClient restClient, final NotificationRepository notificationStore) {
        StateUtils.checkNotNull(restClient, "restClient is NULL");
        StateUtils.checkNotNull(notificationStore, "notificationStore is NULL");
        this.restClient = restClient;
        this.notificationStore = notificationStore;
    }

    @Override
    public Observable<PagedCollection<Notification>> streamNotifications() {
        // Each emitted database page is converted to the model while keeping its isLast flag, so
        // callers can tell whether more pages can be requested.
        return notificationStore.stream()
                .map(dbNotifications ->
                        new PagedCollection<>(Notification.fromDb(dbNotifications.getItems()), dbNotifications.isLast()));
    }

    @Override
    public Single<Notification> getNotificationsById(String notificationId) {
        // Looks one notification up over REST without storing it; the response goes through
        // restToDb and then fromDb so it is built like cached notifications, and a null conversion
        // result fails the Single.
        return restClient.getNotificationById(notificationId)
                .map(restNotification -> {
                    DbNotification dbNotification = Notification.restToDb(restNotification, notificationStore.getUserId());
                    StateUtils.checkNotNull(dbNotification);
                    return Notification.fromDb(dbNotification);
                });
    }

    @Override
    public Completable requestRestartNotifications(int notificationsLimitQuery) {
        // A restart begins at offset 0 and passes clean=true to the store, whereas
        // requestMoreNotifications uses the given offset with clean=false.
        return requestNotifications(0, notificationsLimitQuery, true);
    }

    @Override
    public Completable requestMoreNotifications(int offset, int notificationsLimitQuery) {
        return requestNotifications(offset, notificationsLimitQuery, false);
    }

    @Override
    public Completable markAsRead(Long pageId) {
        // Ids of the page's unread notifications are collected, the page is marked read in the
        // store, then the server is called; if that call fails the collected ids are marked unread
        // again, and the error still reaches the subscriber.
        return notificationStore
                .getUnreadNotificationsForPage(pageId)
                .map(dbNotifications -> {
                    final List<Long> notificationIds = new ArrayList<>(dbNotifications.size());
                    for (DbNotification notification : dbNotifications) {
                        notificationIds.add((long) notification.getNotificationId());
                    }
                    return notificationIds;
                })
                .doOnSuccess(notificationIds -> notificationStore.markPageNotificationsAsRead(pageId))
                .flatMapCompletable(notificationIds -> {
                    final Completable apiCall = restClient.markAsRead(pageId)
                            .toCompletable();

                    return apiCall.doOnError(e -> notificationStore.markNotificationsAsUnread(notificationIds));
                });
    }

    @Override
    public Completable deleteNotifications(List<Long> notificationIds) {
        // The store deletes only after the server call completes, so a failed request leaves local
        // rows unchanged.
        return restClient.deleteNotifications(notificationIds)
                .toCompletable()
                .doOnCompleted(() -> notificationStore.deleteNotifications(notificationIds));
    }

    private Completable requestNotifications(int offset, int notificationsLimitQuery, boolean clean) {
        return restClient.getNotifications(offset, notificationsLimitQuery)
                .doOnSuccess(restSearchResultBody -> {
                    final List<DbNotification> notificationList = Notification.restToDb(restSearchResultBody.getResults(),
                            notificationStore.getUserId());

                    // A response shorter than the requested limit is taken as the last page: with
                    // a limit of 25, a size of 10 marks the search complete, while exactly 25
                    // leaves it open for another request.
                    final boolean searchIsComplete = restSearchResultBody.getSize() < notificationsLimitQuery;

                    final DbPagedCollection<DbNotification> dbPagedCollection =
                            new DbPagedCollection<>(notificationList, searchIsComplete);

                    notificationStore.add(dbPagedCollection, clean);
                })
                .toCompletable();
    }
}
