/*
 * Shows the notification list as headings, single notifications and notification groups, each
 * keyed by its line item id. Setting data swaps the list at once when nothing is shown yet;
 * otherwise it computes a DiffUtil diff off the main thread and applies it only if no newer list
 * was set meanwhile. Open and expand events from each notification view are forwarded into the
 * adapter's openEvents and expandEvents relays.
 */
package com.atlassian.android.confluence.core.ui.home.content.notification

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.atlassian.android.confluence.core.helper.BaseSingleSubscriber
import com.atlassian.android.confluence.core.ui.base.list.adapter.heading.BaseDiffCallback
import com.atlassian.android.confluence.core.ui.home.content.notification.group.GroupNotification
import com.atlassian.android.confluence.core.ui.home.content.notification.group.IndividualNotification
import com.atlassian.android.confluence.core.ui.home.content.notification.group.NotificationInvertExpandEvent
import com.atlassian.android.confluence.core.ui.home.content.notification.group.NotificationLineItem
import com.atlassian.android.confluence.core.ui.home.content.notification.group.NotificationListHeading
import com.atlassian.android.confluence.core.ui.home.content.notification.group.NotificationOpenEvent
import com.atlassian.android.confluence.core.ui.home.content.notification.view.NotificationHeadingView
import com.atlassian.android.confluence.core.ui.home.content.notification.view.NotificationView
import com.jakewharton.rxbinding.view.RxView
import com.jakewharton.rxrelay.PublishRelay

import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class NotificationListAdapter : RecyclerView.Adapter<NotificationListAdapter.NotificationViewHolder>() {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; single
     * and grouped notifications share NotificationView but get separate codes.
     */
    private var VIEW_TYPE_HEADING = 0
    private val VIEW_TYPE_NOTIFICATION_GROUP = 1
    private val VIEW_TYPE_INDIVIDUAL_NOTIFICATION = 2

    /**
     * Each relay merges the events of every created NotificationView into one stream; a
     * PublishRelay delivers only to current subscribers and never terminates.
     */
    val openEvents: PublishRelay<NotificationOpenEvent> = PublishRelay.create()
    val expandEvents: PublishRelay<NotificationInvertExpandEvent> = PublishRelay.create()

    init {
        // Stable ids come from getItemId, which returns each item's lineItemId, so those ids must
        // be unique in the list.
        setHasStableIds(true)
    }

    /**
     * The newest list whose diff is still being computed. A diff that finishes after a newer list
     * was set is dropped, so only diffs from the list still shown are applied.
     */
    private var pending: List<NotificationLineItem>? = null

    var data: List<NotificationLineItem> = emptyList()
        set(value) {
            // With nothing shown there is nothing to diff against, so the list is replaced and
            // fully redrawn; this also covers the first assignment.
            if (field.isEmpty()) {
                field = value
                notifyDataSetChanged()
            } else {
                // field stays unchanged until the diff is applied, so counting and binding keep
                // using the shown list; for example setting B then C while A is shown computes A
                // to B and A to C, and only A to C is applied.
                val shown = field
                pending = value
                Single.just(value)
                    .map {
                        // The diff is computed on the computation scheduler. It compares the list
                        // shown when data was set with the new one and matches items by lineItemId.
                        DiffUtil.calculateDiff(object : BaseDiffCallback<NotificationLineItem>(shown, value) {
                            override fun getIdFor(item: NotificationLineItem): Any {
                                return item.getLineItemId()
                            }
                        })
                    }
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseSingleSubscriber<DiffUtil.DiffResult>() {
                        override fun onSuccess(diffResult: DiffUtil.DiffResult) {
                            // Comparing by reference with the newest pending list drops a stale
                            // diff, which would otherwise be applied to a list it was not computed
                            // for.
                            if (pending !== value) return
                            pending = null
                            // field is updated before dispatching because RecyclerView reads the
                            // new positions through data while applying the updates.
                            field = value
                            diffResult.dispatchUpdatesTo(this@NotificationListAdapter)
                        }
                    })
            }
        }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        val item = data[position]

        when (item) {
            is NotificationListHeading -> {
                holder.getItemView<NotificationHeadingView>().bind(item)
            }
            is IndividualNotification -> {
                holder.getItemView<NotificationView>().bind(item)
            }
            is GroupNotification -> {
                holder.getItemView<NotificationView>().bind(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val view = when (viewType) {
            VIEW_TYPE_HEADING -> NotificationHeadingView(parent.context)
            VIEW_TYPE_INDIVIDUAL_NOTIFICATION -> NotificationView(parent.context)
            VIEW_TYPE_NOTIFICATION_GROUP -> NotificationView(parent.context)
            else -> throw IllegalArgumentException("Unknown viewType")
        }

        // Headings raise no events; notification views forward theirs until the RecyclerView
        // parent detaches from the window, which ends these subscriptions.
        if (view is NotificationView) {
            view.openEvents()
                .takeUntil(RxView.detaches(parent))
                .subscribe(openEvents)

            view.expandEvents()
                .takeUntil(RxView.detaches(parent))
                .subscribe(expandEvents)
        }

        return NotificationViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // This when has no else branch, which compiles only if these three types cover every
        // NotificationLineItem.
        return when (data[position]) {
            is NotificationListHeading -> VIEW_TYPE_HEADING
            is IndividualNotification -> VIEW_TYPE_INDIVIDUAL_NOTIFICATION
            is GroupNotification -> VIEW_TYPE_NOTIFICATION_GROUP
        }
    }

    override fun getItemId(position: Int): Long {
        return data[position].getLineItemId()
    }

    class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Casts the item view to the type the caller names; onBindViewHolder names the type
         * created for that item's view type.
         */
        inline fun <V> getItemView(): V = itemView as V
    }
}
