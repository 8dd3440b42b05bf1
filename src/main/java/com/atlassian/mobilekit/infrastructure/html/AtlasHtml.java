/*
 * Converts an HTML string into styled Android text. fromHtml assembles a chain of tag handlers
 * from the image, mention, table and link configs plus any handlers the caller passes, and
 * convertHtml runs a TagSoup parser with an HTML schema over the source. HtmlToSpannedConverter
 * receives the SAX callbacks: it appends text with whitespace collapsed outside pre blocks, and
 * offers each start or end tag to the handlers in order until one accepts it. After parsing,
 * paragraph spans that end in a doubled newline lose one newline and are set again with the
 * paragraph flag.
 */
package com.atlassian.mobilekit.infrastructure.html;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ParagraphStyle;

import com.atlassian.mobilekit.infrastructure.html.handler.AtlasCustomTagHandler;
import com.atlassian.mobilekit.infrastructure.html.handler.CodeTagHandler;
import com.atlassian.mobilekit.infrastructure.html.handler.DefaultTagHandler;
import com.atlassian.mobilekit.infrastructure.html.handler.ImageTagHandler;
import com.atlassian.mobilekit.infrastructure.html.handler.ListTagHandler;
import com.atlassian.mobilekit.infrastructure.html.handler.MentionTagHandler;
import com.atlassian.mobilekit.infrastructure.html.handler.TableTagHandler;
import com.atlassian.mobilekit.infrastructure.html.util.ArrayUtils;
import com.atlassian.mobilekit.infrastructure.html.util.SimpleContentHandler;
import com.atlassian.mobilekit.module.atlaskit.staging.TableConfig;
import com.atlassian.mobilekit.module.atlaskit.staging.span.ClickableImageSpan;
import com.atlassian.mobilekit.module.atlaskit.staging.span.MentionSpan;
import com.atlassian.mobilekit.module.atlaskit.staging.span.OverridableUrlSpan;

import java.io.IOException;
import java.io.StringReader;

import org.ccil.cowan.tagsoup.HTMLSchema;
import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

public class AtlasHtml {
    /**
     * A single schema instance is set on every Parser that convertHtml creates.
     */
    private static final HTMLSchema HTML_SCHEMA = new HTMLSchema();

    public static Spanned fromHtml(String html,
                                   ImageConfig imageConfig,
                                   MentionConfig mentionConfig,
                                   TableConfig tableConfig,
                                   LinkConfig linkConfig,
                                   TagHandler... tagHandlers) {
        // The built-in handlers, tried in this order; DefaultTagHandler is last, so it sees a tag
        // only if none of the others accepted it.
        TagHandler[] atlaskitTagHandlers = new TagHandler[]{
                new CodeTagHandler(),
                new MentionTagHandler(mentionConfig),
                new AtlasCustomTagHandler(),
                new ListTagHandler(),
                new TableTagHandler(tableConfig),
                new ImageTagHandler(imageConfig),
                new DefaultTagHandler(linkConfig)
        };

        // Caller handlers go to ArrayUtils.concat as the first array. Dispatch stops at the first
        // handler that returns true, so their position in the combined array decides whether they
        // can pre-empt the built-ins. A null varargs array leaves only the built-ins.
        if (tagHandlers != null) {
            atlaskitTagHandlers = ArrayUtils.concat(tagHandlers, atlaskitTagHandlers);
        }

        return convertHtml(html, atlaskitTagHandlers);
    }

    public static Spanned convertHtml(final String source, TagHandler... tagHandlers) {
        // A fresh parser per call, because the converter installs itself as this parser's content
        // handler.
        Parser parser = new Parser();
        try {
            // The checked SAX exceptions are rethrown unchecked, so callers of convertHtml need
            // not declare them.
            parser.setProperty(Parser.schemaProperty, HTML_SCHEMA);
        } catch (SAXNotRecognizedException e) {
            // Should not happen.
            throw new RuntimeException(e);
        } catch (SAXNotSupportedException e) {
            // Should not happen.
            throw new RuntimeException(e);
        }

        HtmlToSpannedConverter converter =
                new HtmlToSpannedConverter(source, parser, tagHandlers);

        return converter.convert();
    }

    /**
     * fromHtml passes this to ImageTagHandler; it groups the drawable lookup, the click listener
     * and a clickability test on an image id and its tag attributes.
     */
    public interface ImageConfig {
        ImageGetter getImageGetter();

        ClickableImageSpan.OnImageClickListener getImageClickListener();

        boolean isClickable(String id, Attributes attributes);
    }

    /**
     * fromHtml passes this to MentionTagHandler; isSelf is tested against a mention id.
     */
    public interface MentionConfig {
        Context getContext();

        MentionSpan.OnMentionClickListener getMentionClickListener();

        String getMentionHandleAttribute();

        String getMentionClass();

        boolean isSelf(String id);
    }

    /**
     * fromHtml passes this to DefaultTagHandler as the source of the link click listener.
     */
    public interface LinkConfig {
        OverridableUrlSpan.OnLinkClickListener getLinkClickListener();
    }

    /**
     * Returned by ImageConfig.getImageGetter; it resolves an image source and its tag attributes
     * to a Drawable.
     */
    public interface ImageGetter {
        Drawable getDrawable(String source, Attributes attributes);
    }

    /**
     * A SAX content handler that builds one SpannableStringBuilder: text arrives through
     * characters, and styling comes from the tag handlers, which all edit that same builder.
     */
    public static class HtmlToSpannedConverter extends SimpleContentHandler {
        private String source;
        private TagHandler[] tagHandlers;
        private SpannableStringBuilder output;
        /**
         * This is the parser itself, kept as an XMLReader and handed to every tag handler together
         * with the output.
         */
        private XMLReader reader;

        // Nesting depth of <pre> blocks; whitespace is kept as is inside them
        private int preLevel = 0;

        public HtmlToSpannedConverter(
                String source,
                Parser p,
                TagHandler... tagHandlers) {
            this.source = source;
            this.tagHandlers = tagHandlers;
            // Created once per converter and never cleared, so a second convert call would append
            // to the text of the first.
            output = new SpannableStringBuilder();
            reader = p;
        }

        /**
         * Called by the SAX parser for start and end tags; passes the tag on to the tag handlers,
         * which apply the corresponding changes to the output text.
         */
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            handleTag(localName, attributes, true);
        }

        public void endElement(String uri, String localName, String qName) throws SAXException {
            handleTag(localName, null, false);
        }

        /**
         * The SAX parser encounters tags and words of the input string
         * it adds up those words avoiding multiple white spaces and
         * passes the resulting string to the spannable builder
         */
        public void characters(char ch[], int start, int length) throws SAXException {
            // Only the current chunk is built here; the check for a leading space looks back into
            // output, so whitespace split across several callbacks still collapses.
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < length; i++) {
                char c = ch[i + start];
                // Only space and newline count as whitespace; tabs and carriage returns are copied
                // unchanged, and inside a pre block every character is kept.
                if (!(c == ' ' || c == '\n') || (preLevel != 0)) {
                    sb.append(c);
                } else {
                    char pred;
                    // pred is the last character emitted so far: from sb if it has any, else from
                    // output, else a newline, so whitespace at the very start of the document is
                    // dropped.
                    if (sb.length() == 0) {
                        if (output.length() == 0) {
                            pred = '\n';
                        } else {
                            pred = output.charAt(output.length() - 1);
                        }
                    } else {
                        pred = sb.charAt(sb.length() - 1);
                    }

                    // A run of spaces and newlines becomes a single space. For example, output "a"
                    // and the chunk "  b\n c" append " b c", giving "a b c".
                    if (!(pred == ' ' || pred == '\n')) {
                        sb.append(' ');
                    }
                }
            }

            output.append(sb);
        }

        public Spanned convert() {
            // The converter must be set as content handler before parse, since parse delivers all
            // callbacks synchronously and fills output before it returns.
            reader.setContentHandler(this);
            try {
                reader.parse(new InputSource(new StringReader(source)));
            } catch (IOException e) {
                // We are reading from a string. There should not be IO problems.
                throw new RuntimeException(e);
            } catch (SAXException e) {
                throw new RuntimeException(e);
            }

            // Runs only after parsing, so it sees every ParagraphStyle span the handlers left in
            // output.
            adjustForParagraphs(output);

            return output;
        }

        protected void handleTag(final String tag, Attributes attributes, final boolean opening) {
            // The pre depth is updated before dispatch, so it is tracked even when no handler
            // accepts the pre tag.
            checkForPreBlock(tag, opening);
            // A tag that no handler accepts is dropped, but its text content is still appended
            // through characters.
            for (TagHandler customHandler : tagHandlers) {
                if (customHandler.handleTag(opening, tag, attributes, output, reader)) {
                    return;
                }
            }
        }

        protected void adjustForParagraphs(SpannableStringBuilder spannableStringBuilder) {
            final int length = spannableStringBuilder.length();
            final ParagraphStyle[] paraStyles =
                    spannableStringBuilder.getSpans(0, length, ParagraphStyle.class);

            for (ParagraphStyle style : paraStyles) {
                int start = spannableStringBuilder.getSpanStart(style);

                int end = spannableStringBuilder.getSpanEnd(style);
                // Trims one newline from a span ending in two: a span over "ab\n\n" from 0 to 4
                // becomes 0 to 3. The end - 2 >= 0 test keeps both charAt calls in range for spans
                // ending at index 0 or 1.
                if (end - 2 >= 0 && spannableStringBuilder.charAt(end - 1) == '\n' && spannableStringBuilder.charAt(end - 2) == '\n') {
                    end--;
                }
                // A span that is empty after trimming, or was empty from the start, is removed
                // rather than set again.
                if (end == start) {
                    spannableStringBuilder.removeSpan(style);
                } else {
                    // Setting a span that is already attached moves it to the new range and
                    // replaces its flags with SPAN_PARAGRAPH.
                    spannableStringBuilder.setSpan(
                            style, start, end, Spanned.SPAN_PARAGRAPH);
                }
            }
        }

        protected void checkForPreBlock(String tag, boolean opening) {
            // The match ignores case, and the counter allows pre blocks to nest.
            if ("pre".equalsIgnoreCase(tag)) {
                if (opening) {
                    preLevel++;
                } else {
                    // A closing pre with no matching opening one keeps the depth at zero instead
                    // of letting it go negative.
                    if (preLevel > 0) {
                        preLevel--;
                    }
                }
            }
        }
    }

    /**
     * Implemented by each handler in the chain. One call may both edit spanText and, by returning
     * true, keep the tag from later handlers.
     */
    public interface TagHandler {
        /**
         * Handle a tag.
         *
         * @param opening    if it is a opening tag e.g. {@code <br>}, or a closing tag e.g. {@code </br>}.
         * @param tag        name of the tag.
         * @param attributes attributes of the tag for an opening tag, {@code null} for a closing tag.
         * @param spanText   the output text built so far.
         * @param reader     the reader that parses the source.
         * @return returns true if it handled the tag, false otherwise.
         */
        boolean handleTag(boolean opening, String tag, Attributes attributes, Editable spanText, XMLReader reader);
    }
}
