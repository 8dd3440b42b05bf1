/*
 * A clickable, non-editable mention span that holds a user id and its mention text. It reports
 * clicks and removals to the analytics tracker and forwards clicks to an optional listener. The
 * superclass receives whether the mention is of the current user and whether the access level
 * grants container access. hasBeenEdited treats the span as intact only while its text is the
 * display string plus a zero-width space.
 */
package com.atlassian.mobilekit.module.editor.render.span;

import android.content.Context;
import android.view.View;

import com.atlassian.mobilekit.javaextensions.Predicate;
import com.atlassian.mobilekit.module.mentions.Mention;
import com.atlassian.mobilekit.module.mentions.MentionClickListener;
import com.atlassian.mobilekit.module.mentions.MentionsAnalyticsTracker;
import com.atlassian.mobilekit.module.mentions.R;
import com.atlassian.mobilekit.module.renderer.core.SpanLifecycle;

public class MentionSpan extends com.atlassian.mobilekit.module.atlaskit.staging.span.MentionSpan
    implements NonEditableSpan, SpanLifecycle {
    private final Context context;
    private final String id;
    private final String mention;
    private final boolean isSelfMention;
    private final MentionClickListener listener;
    private final Mention.AccessLevel accessLevel;
    private final String userType;
    private final MentionsAnalyticsTracker analyticsTracker;

    public MentionSpan(Context context,
                       String id,
                       String mention,
                       Predicate<String> isCurrentUserPredicate,
                       Mention.AccessLevel accessLevel,
                       String userType,
                       MentionClickListener listener,
                       MentionsAnalyticsTracker analyticsTracker) {
        // A null predicate counts as not the current user. The predicate is applied to id here and
        // again for isSelfMention, so it runs twice per span.
        super(
            context,
            (isCurrentUserPredicate != null && isCurrentUserPredicate.apply(id)),
            Mention.hasAccessToContainer(accessLevel)
        );
        this.context = context;
        this.id = id;
        this.mention = mention;
        this.isSelfMention = (isCurrentUserPredicate != null && isCurrentUserPredicate.apply(id));
        this.listener = listener;
        this.accessLevel = accessLevel;
        this.userType = userType;
        this.analyticsTracker = analyticsTracker;
    }

    @Override
    public void onClick(View view) {
        // Tracking happens on every click, even when there is no listener, so analyticsTracker
        // must be non-null. The listener gets the id, the raw mention text, the access level and
        // the clicked view.
        analyticsTracker.trackMentionClicked(id, accessLevel);
        if (listener != null) {
            listener.onMentionClick(id, mention, accessLevel, view);
        }
    }

    public String getId() {
        return id;
    }

    public String getMention() {
        return mention;
    }

    public String displayMention() {
        return getDisplayMentionString(getMention(), context);
    }

    /**
     * A null mention becomes '@' plus the localized unknown-mention string; any other value is
     * returned unchanged, with no '@' added.
     */
    public static String getDisplayMentionString(String mention, Context context) {
        if (mention == null) {
            return '@' + context.getString(R.string.mention_unknown);
        }
        return mention;
    }

    public Mention.AccessLevel getAccessLevel() {
        return accessLevel;
    }

    public String getUserType() {
        return userType;
    }

    @Override
    public String toString() {
        // Gives the display text, not the id.
        return displayMention();
    }

    @Override
    public boolean hasBeenEdited(CharSequence currentText) {
        // Intact only while the text is exactly the display text followed by a zero-width space
        // (U+200B). Prefixing with an empty string turns a null text into "null", which counts as
        // edited.
        return !("" + currentText).equals(displayMention() + "\u200b");
    }

    @Override
    public void onAdded() {
        //no-op
    }

    @Override
    public void onRemoved() {
        // Each removal reports a deletion with the id and access level; onAdded has no matching
        // event.
        analyticsTracker.trackMentionDeleted(id, accessLevel);
    }
}
