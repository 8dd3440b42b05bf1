package com.atlassian.android.confluence.core.util;

import android.text.Editable;
import android.text.TextUtils;

import com.atlassian.mobilekit.module.editor.render.span.MentionSpan;

public class MentionUtils {

    //converts mention spans to user links in comment storage format
    public static String mentionSpansToCommentXml(Editable editable) {
        // The copy keeps the input's spans, so the caller's editable is left unchanged.
        Editable finalEditable = new Editable.Factory().newEditable(editable);
        // Spans are listed from the input but located in the copy, which shifts later offsets as
        // each replacement changes its length.
        MentionSpan[] mentionSpans = editable.getSpans(0, finalEditable.length(), MentionSpan.class);

        for (MentionSpan mentionSpan : mentionSpans) {
            int spanStart = finalEditable.getSpanStart(mentionSpan);
            int spanEnd = finalEditable.getSpanEnd(mentionSpan);

            finalEditable.removeSpan(mentionSpan);

            //we're going to convert the spans to shared-storage format, html encode it
            //then do a hack to turn the encoded string around and convert to user format
            //but make sure that characters are not being double encoded
            finalEditable.replace(
                spanStart,
                spanEnd,
                String.format("<ac:link><ri:user ri:userkey=\"%s\" /></ac:link>" , mentionSpan.getId()));
        }

        // For example, id abc becomes <ac:link><ri:user ri:userkey="abc" /></ac:link>. Encoding
        // turns that into &lt;ac:link&gt;..., and the replacements below restore only the wrapper.
        String xhtml = TextUtils.htmlEncode(finalEditable.toString());

        //hack to ensure updated ac:link isn't being encoded
        return xhtml.replaceAll(
                "&lt;ac:link&gt;&lt;ri:user ri:userkey=&quot;",
                "<ac:link><ri:user ri:userkey=\"")
            .replaceAll(
                "&quot; /&gt;&lt;/ac:link&gt;",
                "\" /></ac:link>");
    }
}
