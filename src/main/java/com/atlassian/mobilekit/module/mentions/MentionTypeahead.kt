/*
 * Adapts MentionHub to the elements.typeahead Typeahead<Mention> interface. It owns one hub, built
 * with the Context constructor, and forwards attach, match checks, detach and the back key to it.
 * It also exposes setters for the listener, the self-mention predicate and the user context.
 * onAttach supplies the listener's editor view and must precede checkForMatches.
 */
package com.atlassian.mobilekit.module.mentions

import android.content.Context
import android.view.View
import com.atlassian.mobilekit.elements.typeahead.Typeahead
import com.atlassian.mobilekit.elements.typeahead.TypeaheadListener
import com.atlassian.mobilekit.module.core.analytics.interfaces.AnalyticsContextProvider
import com.atlassian.mobilekit.module.editor.SelectionChangedEvent

@Suppress("TooManyFunctions")
class MentionTypeahead(
    context: Context,
    anchorView: View,
    mentionProvider: MentionProvider,
    analyticsContextProvider: AnalyticsContextProvider?
) : Typeahead<Mention> {

    companion object

    private val mentionHub: MentionHub = MentionHub(context, anchorView, mentionProvider, analyticsContextProvider)

    override fun onAttach(listener: TypeaheadListener) {
        mentionHub.onAttach(listener.editorView)
    }

    override fun checkForMatches(changedEvent: SelectionChangedEvent): Boolean {
        return mentionHub.checkForMatches(changedEvent)
    }

    override fun onDetach() {
        mentionHub.onDetach()
    }

    fun onBackKey() = mentionHub.onBackKey()

    /**
     * Told when mention mode starts or ends, and whether a mention was inserted on ending.
     */
    fun interface MentionEnabledListener {
        fun onMentionEnabledChanged(enabled: Boolean, wasMentionInserted: Boolean)
    }

    fun mentionEnabledListener(listener: MentionEnabledListener) {
        // A bound reference to the listener; calling this again replaces the earlier listener.
        mentionHub.mentionEnabledListener = listener::onMentionEnabledChanged
    }

    /**
     * Tells which account ids are the current user, whose mentions look different.
     */
    fun selfMention(selfMention: (String) -> Boolean) {
        // The predicate is read when each mention is inserted, so it affects only mentions
        // inserted afterwards.
        mentionHub.selfMentionOrNull = selfMention
    }

    fun setUserContext(userContext: UserContext) {
        mentionHub.setUserContext(userContext)
    }

}
