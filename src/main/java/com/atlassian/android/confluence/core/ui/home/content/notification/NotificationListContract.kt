/*
 * Defines the notification list's view and presenter on top of the base list contract, with
 * NotificationLineItem as the item type. The presenter adds deleting a single item; the view
 * exposes open, expand and hide events as Observables, opens a page from a ViewPageRequest, shows
 * errors and supplies swipe icons as a NotificationSwipeIconProvider.
 */
package com.atlassian.android.confluence.core.ui.home.content.notification

import com.atlassian.android.confluence.core.ui.base.list.BaseListContract
import com.atlassian.android.confluence.core.ui.home.content.notification.group.NotificationHideEvent
import com.atlassian.android.confluence.core.ui.home.content.notification.group.NotificationInvertExpandEvent
import com.atlassian.android.confluence.core.ui.home.content.notification.group.NotificationLineItem
import com.atlassian.android.confluence.core.ui.home.content.notification.group.NotificationOpenEvent
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.ViewPageRequest

import rx.Observable

interface NotificationListContract {

    interface INotificationListPresenter :
        BaseListContract.IBaseListPresenter<NotificationLineItem, INotificationListView> {

        fun deleteNotification(item: NotificationLineItem)
    }

    interface INotificationListView : BaseListContract.IBaseListView<NotificationLineItem>,
        NotificationSwipeCallback.NotificationSwipeIconProvider {
        fun notificationOpenEvents(): Observable<NotificationOpenEvent>
        fun notificationExpandEvents(): Observable<NotificationInvertExpandEvent>
        fun notificationHideEvents(): Observable<NotificationHideEvent>
        fun openViewPage(request: ViewPageRequest)
        fun showError(throwable: Throwable)
    }
}
