/*
 * Renders a fixed set of inline and block HTML tags by wrapping their content in Android text
 * spans. Each tag has its own marker class, which SpanUtils.span uses to pair an opening tag with
 * its closing tag and then apply the listed spans. Tag names are matched without regard to case.
 * Unknown tags return false so that other handlers can process them.
 */
package com.atlassian.mobilekit.infrastructure.html.handler;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

import com.atlassian.mobilekit.infrastructure.html.AtlasHtml;
import com.atlassian.mobilekit.module.atlaskit.staging.span.FillBackgroundColorSpan;
import com.atlassian.mobilekit.module.atlaskit.staging.span.HorizontallyScrollingSpan;
import com.atlassian.mobilekit.module.atlaskit.staging.span.SpanUtils;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

/**
 * Non-table tag rendering.
 *
 * Includes (inverse): strike, del, ins
 *
 * Includes (misc): pre, sub, sup, cite
 *
 */
public class AtlasCustomTagHandler implements AtlasHtml.TagHandler {

    @Override
    public boolean handleTag(boolean opening, String tag, Attributes attributes, Editable output, XMLReader xmlReader) {
        // Tags are lowercased, so "DEL" and "del" both render as strikethrough.
        switch(tag.toLowerCase()) {
            case "strike":
            case "del":
                SpanUtils.span(output, new StrikeMarker(), opening, new StrikethroughSpan());
                return true;
            case "ins":
                SpanUtils.span(output, new UnderlineMarker(), opening, new UnderlineSpan());
                return true;
            case "pre":
                // The newline goes in before the closing span is applied, so the preformatted
                // block ends on its own line.
                if (!opening) {
                    SpanUtils.newline(output);
                }
                // Preformatted text is drawn in monospace at 90% size, with a filled background,
                // and can scroll horizontally.
                SpanUtils.span(output, new MonospaceMarker(), opening, new TypefaceSpan("monospace"), new RelativeSizeSpan(0.9f), new FillBackgroundColorSpan(0xFFEEEEEE), new HorizontallyScrollingSpan());

                return true;
            case "sub":
                SpanUtils.span(output, new SubMarker(), opening, new SubscriptSpan(), new RelativeSizeSpan(0.9f));
                return true;
            case "sup":
                SpanUtils.span(output, new SupMarker(), opening, new SuperscriptSpan(), new RelativeSizeSpan(0.9f));
                return true;
            case "cite":
                SpanUtils.span(output, new CiteMarker(), opening, new StyleSpan(Typeface.ITALIC));
                // The dashes are added after the opening marker is placed, so they come before the
                // cited text.
                if (opening) {
                    output.append("--");
                }
                return true;
            default:
                // Returning false leaves the tag for the caller to handle.
                return false;
        }
    }

    /**
     * Empty classes that serve only as distinct marker types, so one tag's open span is never
     * closed by another tag.
     */
    protected static class CiteMarker {}
    protected static class StrikeMarker {}
    protected static class MonospaceMarker {}
    protected static class UnderlineMarker {}
    protected static class SupMarker {}
    protected static class SubMarker {}

}
