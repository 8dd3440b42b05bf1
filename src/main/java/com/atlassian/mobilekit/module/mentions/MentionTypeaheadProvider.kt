/*
 * Connects a MentionProvider to the typeahead framework for the '@' trigger. getListByQuery
 * launches on the main thread as a child of one shared Job, runs the blocking provider query on
 * dispatcher, and hands back either the mapped entries or the caught exception through the
 * callback. cancelAllRequests cancels those children. Clicks are recorded on GlobalScope, outside
 * that Job. When an analytics context is given, a typeahead tracker is built; its session id,
 * possibly null, goes with every query and record call.
 */
package com.atlassian.mobilekit.module.mentions

import android.view.ViewGroup
import com.atlassian.mobilekit.elements.typeahead.nextgen.TypeaheadAdapter
import com.atlassian.mobilekit.elements.typeahead.nextgen.TypeaheadAnalyticsTracker
import com.atlassian.mobilekit.elements.typeahead.nextgen.TypeaheadProvider
import com.atlassian.mobilekit.module.core.analytics.interfaces.AnalyticsContextProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MentionTypeaheadProvider(
    private val mentionProvider: MentionProvider,
    analyticsContextProvider: AnalyticsContextProvider?,
) : TypeaheadProvider<MentionTypeaheadEntry, TypeaheadViewHolder>, CoroutineScope {

    private val analyticsTracker: MentionsTypeaheadAnalyticsTracker? =
        createAnalyticsTracker(analyticsContextProvider)

    private val job = Job()

    /**
     * This is read on each query and record call, so reassigning it only affects calls made
     * afterwards.
     */
    internal var dispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Callbacks therefore run on Main, and every coroutine launched by getListByQuery is a child
     * of job.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    @Suppress("SwallowedException")
    override fun getListByQuery(query: String, callback: (Result<List<MentionTypeaheadEntry>>) -> Unit) {
        launch {
            try {
                // The provider result is taken with a blocking get(), so it is done off the main
                // thread. If the job is cancelled meanwhile, withContext throws
                // CancellationException, which the catch below receives and reports as a failure.
                val mentions = withContext(dispatcher) {
                    mentionProvider.queryMentions(query, analyticsTracker?.getSessionId()).get()
                }
                // Each entry keeps the query that produced it.
                callback(kotlin.Result.success(mentions.mentions.map { MentionTypeaheadEntry(it, query) }))
            } catch (exception: Exception) {
                callback(kotlin.Result.failure(exception))
            }
        }
    }

    override fun cancelAllRequests() {
        // Only the children are cancelled, so job stays active and later queries can still launch.
        job.cancelChildren()
    }

    override fun onItemClicked(item: MentionTypeaheadEntry, position: Int) {
        recordMention(item.mention)
    }

    private fun recordMention(item: Mention) {
        // This is not a child of job, so cancelAllRequests does not stop the record call.
        GlobalScope.launch(dispatcher) {
            mentionProvider.recordMention(id = item.id, sessionId = analyticsTracker?.getSessionId())
        }
    }

    public override fun createTypeaheadAdapter(): TypeaheadAdapter<MentionTypeaheadEntry, TypeaheadViewHolder> =
        MentionTypeaheadAdapter()

    override fun trigger(): Char? = '@'

    override fun analyticsTracker(): TypeaheadAnalyticsTracker<MentionTypeaheadEntry>? = analyticsTracker

    override fun accessibilityNameRes(): Int? = R.string.mention_typeahead_provider_accessibility_name

    override fun setIdChangeListener(listener: () -> Unit) {
        mentionProvider.setMentionIdChangeListener(listener)
    }

    private class MentionTypeaheadAdapter :
        TypeaheadAdapter<MentionTypeaheadEntry, TypeaheadViewHolder>() {

        override fun areContentsSame(
            oldItem: MentionTypeaheadEntry,
            newItem: MentionTypeaheadEntry
        ): Boolean {
            // This relies on MentionTypeaheadEntry's own equals, which here includes the query.
            return oldItem == newItem
        }

        override fun areItemsSame(
            oldItem: MentionTypeaheadEntry,
            newItem: MentionTypeaheadEntry
        ): Boolean {
            // Rows count as the same item when the mention id matches, even if the query differs.
            return oldItem.mention.id == newItem.mention.id
        }

        override fun doCreateViewHolder(parent: ViewGroup, viewType: Int): TypeaheadViewHolder {
            return TypeaheadViewHolder(parent)
        }

        override fun doBindViewHolder(
            viewHolder: TypeaheadViewHolder,
            item: MentionTypeaheadEntry,
            position: Int
        ) {
            viewHolder.bindTo(item)
        }
    }

    private fun createAnalyticsTracker(analyticsContext: AnalyticsContextProvider?): MentionsTypeaheadAnalyticsTracker? {
        // A null context gives no tracker, and then the session id sent to the provider is null.
        return analyticsContext?.let {
            MentionsTypeaheadAnalyticsTracker(analyticsContext)
        }
    }
}
