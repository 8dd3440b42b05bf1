package com.atlassian.mobilekit.infrastructure.html.handler;

import android.text.Editable;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;

import com.atlassian.mobilekit.infrastructure.html.AtlasHtml;
import com.atlassian.mobilekit.module.atlaskit.staging.span.SpanUtils;

import java.util.Locale;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

/**
 * Handles various tags specific to lists.
 */
public class ListTagHandler implements AtlasHtml.TagHandler {

    /**
     * Each open ul or ol pushes its tag, and the stack depth sets the indent. indexStack holds one
     * counter per open ol only, so nesting a ul does not shift ordered numbering.
     */
    protected final Stack<String> listStack = new Stack<>();
    protected final Stack<Integer> indexStack = new Stack<>();

    @Override
    public boolean handleTag(
            boolean opening,
            String tag,
            Attributes attributes,
            Editable output,
            XMLReader xmlReader) {
        // Matching is case-sensitive; only lowercase list tags are handled.
        switch (tag) {
            case "ul":
                ulSpan(tag, opening);
                return true;
            case "ol":
                olSpan(tag, opening);
                return true;
            case "li":
                liSpan(output, opening);
                return true;
            default:
                return false;
        }
    }

    /**
     * Handles 'ul' tag.
     *
     * @param tag The current tag associated with the 'ul' element.
     * @param opening Flag indicating opening or closing tag.
     */
    protected void ulSpan(String tag, boolean opening) {
        if (opening) {
            listStack.push(tag);
        } else {
            listStack.pop();
        }
    }

    /**
     * Handles 'ol' tag.
     *
     * @param tag The current tag associated with the 'ol' element.
     * @param opening Flag indicating opening or closing tag.
     */
    protected void olSpan(String tag, boolean opening) {
        if (opening) {
            listStack.push(tag);
            indexStack.push(1);
        } else {
            listStack.pop();
            indexStack.pop();
        }
    }

    /**
     * Handles 'li' tag.
     *
     * @param output The current editable HTML rendered string.
     * @param opening Flag indicating opening or closing tag.
     */
    protected void liSpan(Editable output, boolean opening) {
        // Runs on both the opening and the closing tag, so each item starts on its own line.
        SpanUtils.newline(output);

        if (opening) {
            // An li must sit inside a ul or ol; with an empty listStack, peek throws
            // EmptyStackException.
            if (listStack.peek().equalsIgnoreCase("ul")) {
                SpanUtils.startSpan(output, new UnorderedListMarker());
            } else {
                SpanUtils.startSpan(output, new OrderedListMarker());
                // The current number is written and then incremented, so the second item reads "2.
                // ".
                output.append(String.format(Locale.getDefault(), "%d. ", indexStack.peek()));
                indexStack.push(indexStack.pop() + 1);
            }
        } else {
            // Indent grows by 10 per nesting level, for example 20 for an item in a list nested
            // one level deep.
            LeadingMarginSpan.Standard standard = new LeadingMarginSpan.Standard(10 * listStack.size());
            if (listStack.peek().equalsIgnoreCase("ul")) {
                SpanUtils.endSpan(output, UnorderedListMarker.class, standard, new BulletSpan(10));
            } else {
                SpanUtils.endSpan(output, OrderedListMarker.class, standard);
            }
        }
    }

    protected static class UnorderedListMarker {}

    protected static class OrderedListMarker {}
}
