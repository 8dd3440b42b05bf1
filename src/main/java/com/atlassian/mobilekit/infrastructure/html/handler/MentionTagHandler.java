/*
 * Renders mention links as clickable mention spans. An opening a tag whose class attribute
 * contains the configured mention class places a marker holding the href and handle attributes,
 * then appends '@'. The next a event that finds a pending marker closes it into a MentionSpan
 * whose click is routed to the configured listener. All other tags return false to signal they
 * were not handled here.
 */
package com.atlassian.mobilekit.infrastructure.html.handler;

import android.text.Editable;
import android.view.View;

import com.atlassian.mobilekit.infrastructure.html.AtlasHtml;
import com.atlassian.mobilekit.module.atlaskit.staging.span.MentionSpan;
import com.atlassian.mobilekit.module.atlaskit.staging.span.SpanUtils;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

/**
 * Handles tags specific to mentions.
 */
public class MentionTagHandler implements AtlasHtml.TagHandler {

    protected final AtlasHtml.MentionConfig mentionConfig;

    public MentionTagHandler(AtlasHtml.MentionConfig mentionConfig) {
        this.mentionConfig = mentionConfig;
    }

    @Override
    public boolean handleTag(
            boolean opening,
            String tag,
            Attributes attributes,
            final Editable output,
            XMLReader xmlReader) {
        if ("a".equalsIgnoreCase(tag)) {
            int end = output.length();
            if (opening && containsMentionClass(attributes.getValue("class"))) {
                output.setSpan(new MentionMarker(mentionConfig, attributes), end, end, Editable.SPAN_MARK_MARK);

                // Mentions are rendered starting with '@'.
                output.append("@");

                return true;
            }

            // Reached on a closing tag or a non-mention opening a tag; if a mention marker is
            // pending, it is ended here.
            final MentionMarker lastSpan = SpanUtils.getLast(output, MentionMarker.class);
            if (lastSpan != null) {
                SpanUtils.endSpan(output,
                        MentionMarker.class,
                        new MentionSpan(mentionConfig.getContext(), mentionConfig.isSelf(lastSpan.handle)) {
                            @Override
                            public void onClick(View widget) {
                                // The listener is fetched at click time, so a listener set after
                                // rendering is still used, and a null listener makes the click do
                                // nothing.
                                if (mentionConfig.getMentionClickListener() != null) {
                                    mentionConfig.getMentionClickListener().onMentionClicked(
                                            widget,
                                            lastSpan.handle,
                                            lastSpan.href);
                                }
                            }
                        });

                return true;
            }
        }
        return false;
    }

    protected static class MentionMarker {
        public String href;
        public String handle;

        public MentionMarker(AtlasHtml.MentionConfig mentionConfig, Attributes attributes) {
            href = attributes.getValue("href");
            // The handle is read from whichever attribute the config names; either field is null
            // if its attribute is absent.
            handle = attributes.getValue(mentionConfig.getMentionHandleAttribute());
        }
    }

    /**
     * Plain substring test: with mention class "mention", a class value "user mention" matches;
     * the attribute itself is not lower-cased, so only its lower-case spelling matches.
     */
    private boolean containsMentionClass(final String classAttribute) {
        return classAttribute != null
                && classAttribute.contains(mentionConfig.getMentionClass().toLowerCase());
    }
}
