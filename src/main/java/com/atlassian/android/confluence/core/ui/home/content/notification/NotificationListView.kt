/*
 * Shows the notification list and lets the user hide a notification by swiping it, with a snackbar
 * to undo. Items and open and expand events come from the notification adapter, which
 * createAdapter must build before showItems, hideNotification or the event getters run. Swiping a
 * row calls hideNotification, which emits a HideNotification on hideEvents and shows the snackbar.
 * The undo action emits an UnhideNotification for the same item. Other dismissals hand the item to
 * the presenter for deletion, and any PushDeleteError that results is shown as a long snackbar.
 */
package com.atlassian.android.confluence.core.ui.home.content.notification

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.atlassian.android.common.ui.aui.EmptyStateView
import com.atlassian.android.confluence.core.ConfluenceApp
import com.atlassian.android.confluence.core.errors.exception.PushDeleteError
import com.atlassian.android.confluence.core.ui.base.list.BaseListView
import com.atlassian.android.confluence.core.ui.base.list.adapter.MultiAdapter
import com.atlassian.android.confluence.core.ui.home.content.notification.group.HideNotification
import com.atlassian.android.confluence.core.ui.home.content.notification.group.NotificationHideEvent
import com.atlassian.android.confluence.core.ui.home.content.notification.group.NotificationInvertExpandEvent
import com.atlassian.android.confluence.core.ui.home.content.notification.group.NotificationLineItem
import com.atlassian.android.confluence.core.ui.home.content.notification.group.NotificationOpenEvent
import com.atlassian.android.confluence.core.ui.home.content.notification.group.UnhideNotification
import com.atlassian.android.confluence.core.ui.page.viewer.ViewPageActivity
import com.atlassian.android.confluence.core.ui.page.viewer.navigation.request.ViewPageRequest
import com.atlassian.android.processor.resolvers.SnackBarResolver
import com.atlassian.confluence.server.R
import com.google.android.material.snackbar.Snackbar
import rx.Observable
import rx.subjects.PublishSubject

class NotificationListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BaseListView<NotificationLineItem, NotificationListContract.INotificationListView, NotificationListContract.INotificationListPresenter>(
        context,
        attrs,
        defStyleAttr
    ),
    NotificationListContract.INotificationListView,
    NotificationSwipeCallback.NotificationSwipeView {

    /**
     * Resolved once when the view is built and passed to each new swipe callback in
     * onAttachedToWindow.
     */
    private val swipeBgColor: Int = ContextCompat.getColor(context, R.color.notification_swipe_bg)

    private val swipeIconSize = resources.getDimensionPixelSize(R.dimen.swipe_icon_size)

    private val swipeIconPadding = resources.getDimensionPixelSize(R.dimen.swipe_icon_padding)

    /**
     * Assigned only in createAdapter, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var notificationListAdapter: NotificationListAdapter
    /**
     * A PublishSubject only delivers to observers that are already subscribed, so hide events sent
     * earlier are not replayed.
     */
    private val hideEvents = PublishSubject.create<NotificationHideEvent>()
    private lateinit var swipeCallback: NotificationSwipeCallback
    /**
     * Nullable so onDetachedFromWindow can detach the helper and drop the reference.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * The notification adapter is kept in a field so items and events reach it directly; the
     * loading indicator adapter comes from the base list view.
     */
    override fun createAdapter(): MultiAdapter {
        notificationListAdapter = NotificationListAdapter()
        return MultiAdapter(
            notificationListAdapter,
            loadingIndicatorAdapter
        )
    }

    override fun bindEmptyState(emptyStateV: EmptyStateView) {
        emptyStateV.bind(
            R.drawable.ic_empty_notifications,
            R.string.notification_label,
            R.string.notification_empty_state_heading
        )
    }

    /**
     * Replaces the whole adapter data list; the positions passed to hideNotification index into
     * this list.
     */
    override fun showItems(items: List<NotificationLineItem>) {
        notificationListAdapter.data = items
    }

    /**
     * Uses a safe call, so injection is skipped if no account component exists.
     */
    override fun injectDependencies() {
        ConfluenceApp.accountComponentFor(context)?.inject(this)
    }

    /**
     * Unlike injectDependencies, this uses !!, so a missing account component throws here.
     */
    override fun createMvpPresenter(): NotificationListContract.INotificationListPresenter = NotificationListPresenter(
        ConfluenceApp.accountComponentFor(context)!!
    )

    /**
     * A new callback and helper are built on every attach and bound to the base class's
     * recyclerView.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        swipeCallback =
            NotificationSwipeCallback(this, this, swipeBgColor, swipeIconSize, swipeIconPadding)
        itemTouchHelper = ItemTouchHelper(swipeCallback).also { it.attachToRecyclerView(recyclerView) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Passing null unbinds the helper from the recycler view before the callback is disposed.
        itemTouchHelper?.attachToRecyclerView(null)
        itemTouchHelper = null
        swipeCallback.onDispose()
    }

    /**
     * Adds a resolver on top of the base ones, so a failed delete shows a long snackbar.
     */
    override fun setupErrorProcessor() {
        super.setupErrorProcessor()
        errorProcessor.setErrorResolver(
            PushDeleteError::class.java,
            SnackBarResolver(
                this,
                R.string.notification_remove_failed_error, Snackbar.LENGTH_LONG
            )
        )
    }

    /**
     * Both swipe directions use the same delete icon; !! throws if the drawable cannot be created.
     */
    override fun createSwipeLeftIcon(): VectorDrawableCompat {
        return VectorDrawableCompat.create(resources, R.drawable.ic_swipe_delete, context.theme)!!
    }

    override fun createSwipeRightIcon(): VectorDrawableCompat {
        return VectorDrawableCompat.create(resources, R.drawable.ic_swipe_delete, context.theme)!!
    }

    override fun openViewPage(request: ViewPageRequest) {
        context.startActivity(ViewPageActivity.getIntent(context, request))
    }

    override fun notificationOpenEvents(): Observable<NotificationOpenEvent> = notificationListAdapter.openEvents

    override fun notificationExpandEvents(): Observable<NotificationInvertExpandEvent> = notificationListAdapter.expandEvents

    /**
     * asObservable exposes only the observable side, so subscribers cannot emit into the subject.
     */
    override fun notificationHideEvents(): Observable<NotificationHideEvent> =
        hideEvents.asObservable()

    /**
     * The row is only hidden here; the real delete waits for the snackbar to be dismissed. A
     * position outside the adapter data throws IndexOutOfBoundsException.
     */
    override fun hideNotification(position: Int) {
        val item: NotificationLineItem = notificationListAdapter.data[position]
        hideEvents.onNext(HideNotification(item))
        showNotificationDismissedSnackbar(item)
    }

    /**
     * Undo path: sends the same item back so it can be shown again.
     */
    private fun unhideNotification(item: NotificationLineItem) {
        hideEvents.onNext(UnhideNotification(item))
    }

    /**
     * The only place the presenter is asked to delete, reached only from the snackbar dismissal
     * callback.
     */
    private fun deleteNotification(item: NotificationLineItem) {
        presenter.deleteNotification(item)
    }

    /**
     * Turns pull-to-refresh off while a swipe is in progress and back on when it ends, so the two
     * gestures do not compete.
     */
    override fun onSwipeInProcess(swipe: Boolean) {
        swipeRefreshLayout.isEnabled = !swipe
    }

    private fun showNotificationDismissedSnackbar(item: NotificationLineItem) {
        // The undo action and the dismissal callback both capture the same item.
        Snackbar.make(this, R.string.notification_remove_confirmation, Snackbar.LENGTH_LONG)
            .setAction(R.string.action_undo_remove) { unhideNotification(item) }
            .addCallback(object : Snackbar.Callback() {
                override fun onDismissed(snackbar: Snackbar, event: Int) {
                    super.onDismissed(snackbar, event)
                    // Only timeout, swipe, manual dismiss or being replaced by another snackbar
                    // commits the delete. Hiding a second row therefore commits the first, and
                    // dismissal by the undo action deletes nothing.
                    if (event == Snackbar.Callback.DISMISS_EVENT_TIMEOUT
                        || event == Snackbar.Callback.DISMISS_EVENT_SWIPE
                        || event == Snackbar.Callback.DISMISS_EVENT_MANUAL
                        || event == Snackbar.Callback.DISMISS_EVENT_CONSECUTIVE
                    ) {
                        deleteNotification(item) // Commit
                    }
                }
            })
            .show()
    }

    /**
     * Sends every error through errorProcessor, where PushDeleteError gets the snackbar resolver
     * registered in setupErrorProcessor.
     */
    override fun showError(throwable: Throwable) {
        errorProcessor.handleError(throwable)
    }
}
