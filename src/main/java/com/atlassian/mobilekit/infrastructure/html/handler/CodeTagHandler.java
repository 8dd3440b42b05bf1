/*
 * Renders code markup as styled spans. An opening pre tag whose class passes the preClass test
 * starts a CodeMarker, and its closing tag strips a leading newline and replaces the marker with
 * monospace, indent, background, scale and horizontal-scrolling spans. An opening span whose class
 * exactly equals a configured CodeFormat name starts a copy of that format, and a closing span
 * colors text with the most recent format marker found. depthCount counts the pre blocks this
 * instance has accepted and not yet closed, so it only claims closing tags it opened. That count
 * is kept across calls on the same instance.
 */
package com.atlassian.mobilekit.infrastructure.html.handler;

import android.text.Editable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;

import com.atlassian.mobilekit.infrastructure.html.AtlasHtml;
import com.atlassian.mobilekit.module.atlaskit.staging.span.FillBackgroundColorSpan;
import com.atlassian.mobilekit.module.atlaskit.staging.span.HorizontallyScrollingSpan;
import com.atlassian.mobilekit.module.atlaskit.staging.span.SpanUtils;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

/**
 * Optional code rendering.
 *
 * Uses color, typeface and indentation to represent "<pre><span class='code-keyword'>" artifacts.
 *
 * A <pre> tag is rendered as a code block only when its 'class' attribute contains the configured
 * class name (by default "code"); with a null class name every <pre> is rendered.
 * Every "<span class='code-keyword'>" style span with a known format name is colored.
 *
 * <pre class="code"></pre>
 *
 */
public class CodeTagHandler implements AtlasHtml.TagHandler {

    /**
     * The defaults used by the two shorter constructors; DEFAULT_BG is an ARGB color.
     */
    public static final float DEFAULT_SCALE = 0.9f;
    public static final int DEFAULT_INDENT = 20;
    public static final int DEFAULT_BG = 0xFFEEEEEE;
    public static final String DEFAULT_PRE_CLASS_MATCH = "code";

    protected final CodeFormat[] codeFormats;
    protected final int backgroundColor;
    protected final int indent;
    protected final float scale;
    protected final String preClass;

    /**
     * Goes up for each accepted opening pre and down for each closing pre handled; at zero, a
     * closing pre returns false.
     */
    private int depthCount = 0;

    public CodeTagHandler(int backgroundColor, int indent, float scale, String preClass, CodeFormat... codeFormats) {
        this.backgroundColor = backgroundColor;
        this.indent = indent;
        this.scale = scale;
        this.preClass = preClass;
        // The formats array is kept as passed and searched in order, so when two formats share a
        // name the first one wins.
        this.codeFormats = codeFormats;
    }

    public CodeTagHandler(CodeFormat... codeFormats) {
        this(DEFAULT_BG, DEFAULT_INDENT, DEFAULT_SCALE, DEFAULT_PRE_CLASS_MATCH, codeFormats);
    }

    public CodeTagHandler() {
        // The default palette covers six span classes.
        this(
                new CodeFormat("code-object",  0xFF0000DD),
                new CodeFormat("code-quote",   0xFF555555),
                new CodeFormat("code-xml",     0xFF008200),
                new CodeFormat("code-keyword", 0xFF006699),
                new CodeFormat("code-comment", 0xFF555555),
                new CodeFormat("code-tag",     0xFF555555)
        );
    }

    @Override
    public boolean handleTag(boolean opening, String tag, Attributes attrs, Editable output, XMLReader xmlReader) {
        switch (tag.toLowerCase()) {
            case "pre":
                // The newline is added on every closing pre, even one this handler did not accept,
                // before codeBlockSpan runs.
                if (!opening) {
                    SpanUtils.newline(output);
                }
                return codeBlockSpan(output, opening, attrs);
            case "span":
                return codeKeywordSpan(output, opening, attrs);
        }
        return false;
    }

    protected boolean codeKeywordSpan(Editable output, boolean opening, Attributes attrs) {
        // An opening span is claimed only when its class names a known format; each open span gets
        // its own copy to serve as its marker.
        if(opening && attrs != null) {
            CodeFormat fmt = getFormatByName(attrs.getValue("class"));
            if (fmt != null) {
                SpanUtils.startSpan(output, fmt.copy());
                return true;
            }
        } else if(!opening) {
            // A closing span takes the last CodeFormat marker in the output; when there is none,
            // the tag is not claimed.
            CodeFormat fmt = SpanUtils.getLast(output, CodeFormat.class);
            if (fmt != null) {
                SpanUtils.endSpan(output, CodeFormat.class, new ForegroundColorSpan(fmt.color));
                return true;
            }
        }
        return false;
    }

    protected boolean codeBlockSpan(Editable output, boolean opening, Attributes attrs) {
        if(opening) {
            String klass = attrs == null ? null : attrs.getValue("class");
            // A null preClass accepts every pre. Otherwise the class must contain it: with "code",
            // both "code java" and "sourcecode" pass, while a missing class fails.
            boolean classOk = preClass == null || (klass != null && klass.contains(preClass));
            if(classOk) {
                SpanUtils.startSpan(output, new CodeMarker());
                depthCount++;
                return true;
            }
        } else {
            if(depthCount > 0) {
                depthCount--;
                // The leading newline is trimmed before the spans are applied, so the block starts
                // with its first line of code.
                trim(output);
                SpanUtils.endSpan(output, CodeMarker.class,
                        new TypefaceSpan("monospace"),
                        new LeadingMarginSpan.Standard(indent),
                        new FillBackgroundColorSpan(backgroundColor),
                        new RelativeSizeSpan(scale),
                        new HorizontallyScrollingSpan()
                );
                return true;
            }
        }
        return false;
    }

    protected CodeFormat getFormatByName(String klass) {
        // A null or empty class never matches; otherwise the class must equal a format name
        // exactly, so "code-keyword x" finds nothing.
        if (!TextUtils.isEmpty(klass)) {
            for(CodeFormat fmt: codeFormats) {
                if(klass.equals(fmt.name)) {
                    return fmt;
                }
            }

        }
        return null;
    }

    protected void trim(Editable output) {
        // Takes the last CodeMarker returned by getSpans and deletes a single newline at its
        // start.
        CodeMarker[] list = output.getSpans(0, output.length() - 1, CodeMarker.class);
        if (list.length > 0) {
            CodeMarker mark = list[list.length - 1];
            int start = output.getSpanStart(mark);
            if (output.charAt(start) == '\n') {
                output.replace(start, start + 1, "");
            }
        }
    }

    /**
     * A span class name paired with an ARGB text color; copies of it also serve as markers for
     * open code spans.
     */
    public static final class CodeFormat {
        public final String name;
        public final int color;
        public CodeFormat(String name, int color) {
            this.name = name;
            this.color = color;
        }
        public CodeFormat copy() {
            return new CodeFormat(name, color);
        }
    }

    /**
     * Marks where an accepted pre block began until its closing tag replaces it with the block
     * spans.
     */
    public static class CodeMarker {}

}
