/*
 * Builds the home screen's notification list: it pages notifications in from the provider, splits
 * them into dated sections, bundles several notifications about one page into a group, and drops
 * items the user has hidden. View actions come in through attachView into the publish relays. The
 * scans set up in init fold those actions into the hidden-id and expanded-key sets held by the
 * behavior relays. cacheStream combines both sets with the provider's notification stream and
 * rebuilds the whole list through groupNotifications on every change. Opening an item sends the
 * view to the page and marks that page read, and a failed delete puts the item back in the list.
 */
package com.atlassian.android.confluence.core.ui.home.content.notification

import androidx.annotation.VisibleForTesting
import com.atlassian.android.confluence.core.helper.BaseCompletableSubscriber
import com.atlassian.android.confluence.core.helper.BaseSubscriber
import com.atlassian.android.confluence.core.model.model.PagedCollection
import com.atlassian.android.confluence.core.model.model.notification.Notification
import com.atlassian.android.confluence.core.model.model.notification.NotificationCategory
import com.atlassian.android.confluence.core.model.provider.notification.NotificationProvider
import com.atlassian.android.confluence.core.module.AccountComponent
import com.atlassian.android.confluence.core.module.DaggerModule
import com.atlassian.android.confluence.core.ui.base.list.BaseListPresenter
import com.atlassian.android.confluence.core.ui.home.content.notification.group.GroupNotification
import com.atlassian.android.confluence.core.ui.home.content.notification.group.GroupNotificationKey
import com.atlassian.android.confluence.core.ui.home.content.notification.group.GroupNotificationOpen
import com.atlassian.android.confluence.core.ui.home.content.notification.group.HideNotification
import com.atlassian.android.confluence.core.ui.home.content.notification.group.IndividualNotification
import com.atlassian.android.confluence.core.ui.home.content.notification.group.IndividualNotificationOpen
import com.atlassian.android.confluence.core.ui.home.content.notification.group.NotificationHideEvent
import com.atlassian.android.confluence.core.ui.home.content.notification.group.NotificationInvertExpandEvent
import com.atlassian.android.confluence.core.ui.home.content.notification.group.NotificationLineItem
import com.atlassian.android.confluence.core.ui.home.content.notification.group.NotificationListHeading
import com.atlassian.android.confluence.core.ui.home.content.notification.group.NotificationOpenEvent
import com.atlassian.android.confluence.core.ui.home.content.notification.group.NotificationSection
import com.atlassian.android.confluence.core.ui.home.content.notification.group.NotificationSectionCategorizer
import com.atlassian.android.confluence.core.ui.home.content.notification.group.UnhideNotification
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.ViewPageRequest
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.ViewPageRequestFactory
import com.atlassian.android.confluence.core.util.plusAssign
import com.atlassian.android.confluence.core.util.StringUtils
import com.atlassian.mobilekit.infrastructure.logging.Sawyer
import com.jakewharton.rxrelay.BehaviorRelay
import com.jakewharton.rxrelay.PublishRelay
import javax.inject.Inject
import rx.Completable
import rx.Observable

class NotificationListPresenter(accountComponent: AccountComponent) :
        BaseListPresenter<NotificationLineItem, NotificationListContract.INotificationListView>(accountComponent),
        NotificationListContract.INotificationListPresenter {

    /**
     * Filled by component.inject in injectDependencies, so it must be set before firstPage,
     * getNextPage or cacheStream is read.
     */
    @Inject
    internal lateinit var notificationProvider: NotificationProvider

    // BehaviorRelays ensure that if no-one has subscribed yet,
    // they'll get the result anyway when they first hook on.
    private val hiddenIds = BehaviorRelay.create<Set<Long>>()
    /**
     * Has no initial value of its own, but the seeded scans in init emit an empty set at once, so
     * combineLatest in cacheStream can emit before any user action.
     */
    private val expandedKeys = BehaviorRelay.create<Set<GroupNotificationKey>>()

    // PublishRelays are used to relay actions as events,
    // translate them into an updated state, then push them to the behavior relays.
    private val hideEvents = PublishRelay.create<NotificationHideEvent>()
    private val expandEvents = PublishRelay.create<NotificationInvertExpandEvent>()

    init {
        // Kept until destroy rather than detach, so hidden state survives the view being
        // re-attached. Because the state is a set, a repeated hide changes nothing: Hide 5, Hide
        // 7, Unhide 5 gives {7}.
        onDestroyCompositeSubscription += hideEvents.scan(emptySet<Long>()) { set, event ->
            when (event) {
                is HideNotification -> set + event.item.getLineItemId()
                is UnhideNotification -> set - event.item.getLineItemId()
            }
        }.subscribe(hiddenIds)

        // Each invert event toggles the key, so two events for the same group expand it and then
        // collapse it again.
        onDestroyCompositeSubscription += expandEvents.scan(emptySet<GroupNotificationKey>()) { set, event ->
            when (event.groupNotification.key) {
                in set -> set - event.groupNotification.key
                else -> set + event.groupNotification.key
            }
        }.subscribe(expandedKeys)
    }

    /**
     * Restarts paging from the beginning, REQUEST_PAGE_SIZE items per request.
     */
    override val firstPage: Completable get() {
        return notificationProvider.requestRestartNotifications(REQUEST_PAGE_SIZE)
    }

    override fun getNextPage(start: Int): Completable {
        return notificationProvider.requestMoreNotifications(start, REQUEST_PAGE_SIZE)
    }

    override fun injectDependencies(component: AccountComponent, vararg daggerModules: DaggerModule) {
        component.inject(this)
    }

    /**
     * Each read builds a new Observable. Any emission from the stream or from either set regroups
     * the full list on the computation scheduler and delivers it on the main thread.
     */
    override val cacheStream: Observable<PagedCollection<NotificationLineItem>> get() {
        return Observable
                .combineLatest(
                        notificationProvider.streamNotifications(),
                        hiddenIds,
                        expandedKeys)
                { stream, hidden, expanded ->
                    PagedCollection(
                            groupNotifications(stream.items, hidden, expanded),
                            stream.isLast
                    )
                }
                .subscribeOn(computationScheduler)
                .observeOn(mainScheduler)
    }

    /**
     * These subscriptions are cleared on detach, but the relays they feed live until destroy.
     */
    override fun attachView(view: NotificationListContract.INotificationListView) {
        super.attachView(view)
        onDetachCompositeSubscription += view.notificationExpandEvents().subscribe(expandEvents)
        onDetachCompositeSubscription += view.notificationHideEvents().subscribe(hideEvents)
        onDetachCompositeSubscription += view.notificationOpenEvents().subscribe(object : BaseSubscriber<NotificationOpenEvent>() {
            override fun onNext(event: NotificationOpenEvent) {
                when (event) {
                    is IndividualNotificationOpen -> openNotification(event.notification)
                    is GroupNotificationOpen -> openGroupedNotification(event.groupNotification.pageId)
                }
            }
        })
    }

    /**
     * Sections keep the order in which groupBy first meets them. Hidden filtering runs after
     * bundling, so it compares ids against whole line items. A section left empty loses its
     * heading too, and each remaining section is flattened as a heading followed by its items.
     */
    @VisibleForTesting
    fun groupNotifications(
            notifications: List<Notification>,
            hiddenIds: Set<Long>,
            expanded: Set<GroupNotificationKey>
    ): List<NotificationLineItem> {
        return groupByDate(notifications)
                .mapValues { groupByPageAndCategory(it.key, it.value, expanded) }
                .mapValues { filterHidden(it.value, hiddenIds) }
                .filterValues { it.isNotEmpty() }
                .flatMap { listOf(NotificationListHeading(it.key)) + it.value }
    }

    @VisibleForTesting
    fun groupByDate(notifications: List<Notification>): Map<NotificationSection, List<Notification>> {
        // Keys each notification by the section the categorizer assigns, using a new categorizer
        // on every call.
        return notifications.groupBy(
                NotificationSectionCategorizer()::categorize)
    }

    @VisibleForTesting
    fun groupByPageAndCategory(
            section: NotificationSection,
            sectionContents: List<Notification>,
            expandedIds: Set<GroupNotificationKey>
    ): Collection<NotificationLineItem> {

        // Items are ordered newest first by getSortTime across individual and grouped entries.
        return sectionContents
                .groupBy {
                    // The key pairs the page with the no-bundle flag. For example, two shares and
                    // three edits on page 9 give the keys (9, true) and (9, false), and only the
                    // edits can form a group.
                    it.page.pageId to it.shouldNotBeBundled()
                }
                .flatMap { (keys, notificationList) ->
                    val (pageId) = keys

                    // Categories that must not be bundled, and any page with a single
                    // notification, each become one individual item.
                    if (keys.second || notificationList.size == 1) {
                        notificationList.map {
                            IndividualNotification(it, false)
                        }
                    } else {
                        // Sorting comes before filtering, so each run of edits keeps its newest
                        // entry. A group has at least two notifications and index 0 is never
                        // filtered out, so allContent[0] exists and is the newest; its read flag
                        // stands for the whole group.
                        val allContent = filterConsecutiveEdits(notificationList
                                .sortedByDescending { it.`when` })

                        // The expansion lookup uses both page and section, so the same page can be
                        // expanded in one section and collapsed in another.
                        listOf(GroupNotification(
                                pageId,
                                section,
                                false,
                                GroupNotificationKey(pageId, section) in expandedIds,
                                allContent[0].isRead,
                                allContent)
                        )
                    }
                }
                .sortedByDescending { it.getSortTime() }
    }

    /**
     * Each notification is compared with its neighbour in the input list, not with the last one
     * kept. For example, [editA, editA, commentB, editA] keeps indexes 0, 2 and 3.
     */
    @VisibleForTesting
    fun filterConsecutiveEdits(notifications: List<Notification>): List<Notification> {
        return notifications.filterIndexed { index: Int, notification: Notification ->
            index == 0 || !isConsecutiveEditNotification(notification, notifications[index - 1])
        }
    }

    /**
     * A page edit next to a blog post edit by the same author does not count as consecutive.
     */
    private fun isConsecutiveEditNotification(first: Notification, second: Notification): Boolean {
        // Both must be edits of the same kind (page or blog post)
        return first.by.key == second.by.key &&
                ((first.category == NotificationCategory.EDIT_PAGE && second.category == NotificationCategory.EDIT_PAGE) ||
                        (first.category == NotificationCategory.EDIT_BLOGPOST && second.category == NotificationCategory.EDIT_BLOGPOST))
    }

    /**
     * Shares, mentions and task assignments always appear as individual items.
     */
    private fun Notification.shouldNotBeBundled(): Boolean {
        return category in listOf(
                NotificationCategory.SHARE,
                NotificationCategory.SHARE_GROUP,
                NotificationCategory.MENTION_COMMENT,
                NotificationCategory.MENTION_PAGE,
                NotificationCategory.MENTION_BLOGPOST,
                NotificationCategory.TASK_ASSIGN)
    }

    private fun filterHidden(lineItems: Collection<NotificationLineItem>, hidden: Set<Long>): Collection<NotificationLineItem> = lineItems.filter { it.getLineItemId() !in hidden }

    /**
     * Deletes every notification id the item carries, which for a group can be several. The
     * analytics event is sent straight away, whatever the outcome.
     */
    override fun deleteNotification(item: NotificationLineItem) {
        Sawyer.unsafe.v(TAG, "deleteNotification() called with: item = [%s]", item)
        notificationProvider
                .deleteNotifications(item.getNotificationIds())
                .compose(applyCompletableSchedulers())
                .subscribe(object : BaseCompletableSubscriber() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Returns the item to the list by removing its id from the hidden set.
                        hideEvents.call(UnhideNotification(item))
                        ifViewAttached {
                            it.showError(errorTranslator.translate(e, 1))
                        }
                    }
                })

        analytics.trackEvent("notification.dismiss")
    }

    /**
     * The request is built from the notification itself, so it targets that notification's own
     * content.
     */
    private fun openNotification(notification: Notification) {
        val pageId = notification.page.pageId
        val request = ViewPageRequestFactory.createRequestFor(notification)
        openPage(pageId, request)
    }

    /**
     * A grouped entry opens by page id alone.
     */
    private fun openGroupedNotification(pageId: Long) {
        val request = ViewPageRequestFactory.createRequestById(pageId, null, true)
        openPage(pageId, request)
    }

    /**
     * The view navigates before the mark-as-read call finishes. The call still runs if no view is
     * attached, but an error is shown only while one is.
     */
    private fun openPage(pageId: Long, request: ViewPageRequest) {
        ifViewAttached {
            it.openViewPage(request)
        }
        notificationProvider.markAsRead(pageId)
                .compose(applyCompletableSchedulers())
                .subscribe(object : BaseCompletableSubscriber() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        ifViewAttached {
                            it.showError(errorTranslator.translate(e, 0))
                        }
                    }
                })

        analytics.trackEvent("notification.open", "pageID", pageId)
    }

    companion object {
        private val TAG = StringUtils.trimTag(NotificationListPresenter::class.java.simpleName)
        private const val REQUEST_PAGE_SIZE = 100
    }
}
