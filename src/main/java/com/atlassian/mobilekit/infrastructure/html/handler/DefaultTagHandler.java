/*
 * Turns generic HTML tags into Android text spans while HTML is parsed into an Editable. handleTag
 * dispatches on the lower-cased tag name. Inline styles go through SpanUtils.span, each with its
 * own marker class. Links, fonts and headers instead place a zero-width marker on the opening tag
 * that holds the tag's attributes. On the closing tag they read the marker's start offset, remove
 * the marker and span the text in between. Block tags call paragraphSpan first so each block
 * follows a blank line, and unrecognised tags return false.
 */
package com.atlassian.mobilekit.infrastructure.html.handler;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

import com.atlassian.mobilekit.infrastructure.html.AtlasHtml;
import com.atlassian.mobilekit.infrastructure.logging.Sawyer;
import com.atlassian.mobilekit.module.atlaskit.staging.span.FormattedQuoteSpan;
import com.atlassian.mobilekit.module.atlaskit.staging.span.OverridableUrlSpan;
import com.atlassian.mobilekit.module.atlaskit.staging.span.SpanUtils;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

/**
 * Default handler for generic HTML tags.
 */
public class DefaultTagHandler implements AtlasHtml.TagHandler {

    private static final String TAG = "DefaultTagHandler";

    /**
     * Relative text sizes indexed by heading level minus one: h1 uses index 0 (1.5x) and h6 uses
     * index 5 (1x).
     */
    protected static final float[] HEADER_SIZES = {1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1f};
    private static final int QUOTE_SEPARATOR_COLOR = Color.parseColor("#CCCCCC");
    private static final int QUOTE_FONT_COLOR = Color.parseColor("#9E9E9E");

    private final AtlasHtml.LinkConfig linkConfig;

    public DefaultTagHandler(AtlasHtml.LinkConfig linkConfig) {
        // A null config is replaced so anchorSpan can always call linkConfig; the replacement
        // supplies a null click listener.
        this.linkConfig = linkConfig == null ? new DefaultLinkConfig() : linkConfig;
    }

    @Override
    public boolean handleTag(
            boolean opening,
            String tag,
            Attributes attributes,
            Editable output,
            XMLReader xmlReader) {
        // Only the switch key is lower-cased; the heading check in the default branch lowers the
        // first character itself, so "H2" and "h2" both match.
        switch (tag.toLowerCase()) {
            case "strong":
            case "b":
                SpanUtils.span(output, new BoldMarker(), opening, new StyleSpan(Typeface.BOLD));
                return true;
            case "i":
            case "em":
            case "dfn":
                SpanUtils.span(output, new ItalicMarker(), opening, new StyleSpan(Typeface.ITALIC));
                return true;
            case "u":
                SpanUtils.span(output, new UnderlineMarker(), opening, new UnderlineSpan());
                return true;
            case "a":
                anchorSpan(output, attributes, opening);
                return true;
            case "big":
                SpanUtils.span(output, new BigMarker(), opening, new RelativeSizeSpan(1.25f));
                return true;
            case "small":
                SpanUtils.span(output, new SmallMarker(), opening, new RelativeSizeSpan(0.8f));
                return true;
            case "font":
                fontSpan(output, attributes, opening);
                return true;
            case "blockquote":
                paragraphSpan(output);
                // paragraphSpan runs on both the opening and closing tag, so the quote is set
                // apart from the text before and after it; the separator-bar span and the gray
                // text color are applied together.
                SpanUtils.span(output, new BlockquoteMarker(), opening, new FormattedQuoteSpan(QUOTE_SEPARATOR_COLOR, 48, 6), new ForegroundColorSpan(QUOTE_FONT_COLOR));
                return true;
            case "div":
            case "p":
                // p and div add spacing only when they open; their closing tag adds nothing.
                if (opening) {
                    paragraphSpan(output);
                }
                return true;
            case "br":
                breakSpan(output, opening);
                return true;
            case "tt":
                SpanUtils.span(output, new MonospaceMarker(), opening, new TypefaceSpan("monospace"));
                return true;
            default:
                // Accepts exactly h1 to h6: two characters, an 'h' in either case, then a digit
                // from 1 to 6, so "h7" or "h10" return false.
                if (tag.length() == 2
                        && Character.toLowerCase(tag.charAt(0)) == 'h'
                        && tag.charAt(1) >= '1'
                        && tag.charAt(1) <= '6') {
                    paragraphSpan(output);
                    headerSpan(output, tag, opening);
                } else {
                    return false;
                }
        }
        return true;
    }

    /**
     * Makes sure non-empty text ends with exactly two line breaks before a new block.
     * @param text The current editable HTML rendered string.
     */
    protected void paragraphSpan(Editable text) {
        // Examples: "abc" becomes "abc\n\n", "abc\n" gains one more newline, "abc\n\n" is left
        // alone, and empty text stays empty so output never starts with blank lines.
        int len = text.length();
        if (len >= 1 && text.charAt(len - 1) == '\n') {
            if (len >= 2 && text.charAt(len - 2) == '\n') {
                // No action required. We want only two new line characters max.
            } else {
                text.append("\n");
            }
        } else if (len != 0) {
            text.append("\n\n");
        }
    }

    /**
     * Handles 'br' tag.
     * @param text The current editable HTML rendered string.
     * @param opening Flag indicating opening or closing tag.
     */
    protected void breakSpan(Editable text, boolean opening) {
        // A SAX parser reports <br/> as a start event and an end event, so appending only on the
        // end event yields one newline per break.
        if (!opening) {
            text.append("\n");
        }
    }

    /**
     * Handles 'font' tag.
     * @param text The current editable HTML rendered string.
     * @param attributes Font tag attributes.
     * @param opening Flag indicating opening or closing tag.
     */
    protected void fontSpan(Editable text, Attributes attributes, boolean opening) {
        int len = text.length();
        if (opening) {
            // The zero-width SPAN_MARK_MARK marker stays at this offset as text is appended after
            // it, so getSpanStart later returns where the font tag opened; a missing color or face
            // attribute is stored as null.
            text.setSpan(
                    new FontMarker(
                            attributes.getValue("", "color"),
                            attributes.getValue("", "face")),
                    len, len, Spannable.SPAN_MARK_MARK);
        } else {
            FontMarker f = SpanUtils.getLast(text, FontMarker.class);
            int where = text.getSpanStart(f);
            text.removeSpan(f);
            // If no text was added between the tags there is nothing to style.
            if (where >= len) {
                return;
            }
            if (!TextUtils.isEmpty(f.color)) {
                // A value such as "@name" is looked up as a color resource of the android system
                // package; an unknown name yields identifier 0 and is skipped.
                if (f.color.startsWith("@")) {
                    Resources res = Resources.getSystem();
                    String name = f.color.substring(1);
                    int colorRes = res.getIdentifier(name, "color", "android");
                    if (colorRes != 0) {
                        // The TextAppearanceSpan has no family, a NORMAL style and size 0, so the
                        // color list supplies the text color.
                        ColorStateList colors = res.getColorStateList(colorRes);
                        text.setSpan(new TextAppearanceSpan(
                                null, Typeface.NORMAL, 0, colors, null), where, len,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    int c;
                    // parsed records success separately because c also gets a value in the catch
                    // branch; a bad value is logged and the range gets no color span.
                    boolean parsed = false;
                    try {
                        c = Color.parseColor(f.color);
                        parsed = true;
                    } catch (IllegalArgumentException e) {
                        c = -1;
                        Sawyer.safe.wtf(TAG, e, "Failed to parse color: %s", f.color);
                    }
                    if (parsed) {
                        // OR-ing 0xFF000000 sets the alpha byte to fully opaque, so "#80FF0000" is
                        // drawn as opaque red.
                        text.setSpan(new ForegroundColorSpan(c | 0xFF000000),
                                where, len,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

            // The face is applied independently of the color, including when the color failed to
            // parse.
            if (f.face != null) {
                text.setSpan(new TypefaceSpan(f.face), where, len,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Handles 'a' tag.
     * @param text The current editable HTML rendered string.
     * @param attributes Tag attributes.
     * @param opening Flag indicating opening or closing tag.
     */
    protected void anchorSpan(Editable text, Attributes attributes, boolean opening) {
        int len = text.length();
        if (opening) {
            // Zero-width marker at the link start carrying the href, following the same pattern as
            // fontSpan.
            text.setSpan(
                    new HrefMarker(attributes.getValue("", "href")),
                    len, len, Spannable.SPAN_MARK_MARK);
        } else {
            HrefMarker f = SpanUtils.getLast(text, HrefMarker.class);
            int where = text.getSpanStart(f);
            text.removeSpan(f);
            // Empty link text or an anchor without an href produces no link span, though the
            // marker has already been removed.
            if (where == len || f.href == null) {
                return;
            }
            // The click listener comes from linkConfig and is null under the default config.
            text.setSpan(
                    new OverridableUrlSpan(linkConfig.getLinkClickListener(), f.href),
                    where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Handles 'h1'-'h6' tags.
     * @param text The current editable HTML rendered string.
     * @param tag The current tag associated with the header.
     * @param opening Flag indicating opening or closing tag.
     */
    protected void headerSpan(Editable text, String tag, boolean opening) {
        int len = text.length();
        if (opening) {
            // The marker stores an array index: "h3" gives '3' - '0' - 1 = 2, which selects
            // HEADER_SIZES[2] = 1.3f when the tag closes.
            text.setSpan(new HeaderMarker(tag.charAt(1) - '0' - 1), len, len, Spannable.SPAN_MARK_MARK);
        } else {
            HeaderMarker f = SpanUtils.getLast(text, HeaderMarker.class);
            int where = text.getSpanStart(f);
            text.removeSpan(f);

            // Back up past trailing newlines so the header spans only its text.
            while (len > where && text.charAt(len-1) == '\n') len--;

            // Checked after trimming, so a header made only of newlines gets no size or bold span.
            if (where != len) {
                text.setSpan(new RelativeSizeSpan(HEADER_SIZES[f.level]), where, len,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new StyleSpan(Typeface.BOLD), where, len,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Fallback used when the constructor receives null; links then carry no click listener.
     */
    private class DefaultLinkConfig implements AtlasHtml.LinkConfig {
        @Override
        public OverridableUrlSpan.OnLinkClickListener getLinkClickListener() {
            return null;
        }
    }

    /**
     * Separate empty marker classes keep markers of different styles from being mistaken for one
     * another when they are looked up by type.
     */
    protected static class BoldMarker {}
    protected static class ItalicMarker {}
    protected static class UnderlineMarker {}
    protected static class BigMarker {}
    protected static class SmallMarker {}
    protected static class MonospaceMarker {}
    protected static class BlockquoteMarker {}

    /**
     * Holds the raw color and face attribute values between the opening and closing font tag;
     * either may be null.
     */
    protected static class FontMarker {
        public String color;
        public String face;

        public FontMarker(String color, String face) {
            this.color = color;
            this.face = face;
        }
    }

    /**
     * href is null when the anchor has no href attribute, in which case anchorSpan adds no link.
     */
    public static class HrefMarker {
        public String href;

        public HrefMarker(String href) {
            this.href = href;
        }
    }

    /**
     * level is a zero-based index into HEADER_SIZES, from 0 to 5.
     */
    protected static class HeaderMarker {
        private int level;

        public HeaderMarker(int level) {
            this.level = level;
        }
    }
}
