/*
 * Lays out HTML tables as fixed-width text. Each tr pushes a column counter onto rowStack, and
 * each td or th advances it and records the cell's character length, keeping the widest cell per
 * column in columnSizes. A closed cell first gets a placeholder span carrying its column number,
 * because widths are known only after the whole body is read. When tbody closes, applyColumnSizes
 * swaps each placeholder for a TableCellSpan sized to that column's maximum. The body then gets
 * its monospace and horizontal-scrolling spans.
 */
package com.atlassian.mobilekit.infrastructure.html.handler;

import android.text.Editable;
import android.text.Spannable;
import android.text.style.TypefaceSpan;

import com.atlassian.mobilekit.infrastructure.html.AtlasHtml;
import com.atlassian.mobilekit.module.atlaskit.staging.TableConfig;
import com.atlassian.mobilekit.module.atlaskit.staging.span.HorizontallyScrollingSpan;
import com.atlassian.mobilekit.module.atlaskit.staging.span.SpanUtils;
import com.atlassian.mobilekit.module.atlaskit.staging.span.TableCellSpan;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

/**
 * Handles various tags specific to tables.
 */
public class TableTagHandler implements AtlasHtml.TagHandler {

    /**
     * Built once and shared by every handler created with a null config.
     */
    private static final TableConfig DEFAULT_TABLE_CONFIG = new TableConfig.Builder().build();
    protected final Stack<Integer> rowStack = new Stack<>();
    /**
     * Maps each 1-based column number to the longest cell length, in characters, seen in that
     * column.
     */
    protected final Map<Integer, Integer> columnSizes = new HashMap<>();
    protected final TableConfig config;

    public TableTagHandler(TableConfig config) {
        this.config = config == null ? DEFAULT_TABLE_CONFIG : config;
    }

    @Override
    public boolean handleTag(
            boolean opening,
            String tag,
            Attributes attributes,
            Editable output,
            XMLReader xmlReader) {
        switch (tag) {
            case "tbody":
                // Sizes are applied on the closing tag only, once every cell of the body has been
                // measured.
                if (!opening) {
                    applyColumnSizes(output);
                }
                SpanUtils.span(output, new TableBodyMarker(), opening,
                        new TypefaceSpan("monospace"),
                        new HorizontallyScrollingSpan());
                return true;
            case "tr":
                tableRowSpan(output, opening);
                return true;
            case "td":
                 tableCellSpan(output, opening, false);
                 return true;
            case "th":
                tableCellSpan(output, opening, true);
                return true;
            default:
                return false;
        }
    }

    /**
     * Handles 'tr' tag.
     * @param output The current editable HTML rendered string.
     * @param opening Flag indicating opening or closing tag.
     */
    protected void tableRowSpan(Editable output, boolean opening) {
        if (opening) {
            // Each row starts its column counter at 0, and each cell increments it.
            rowStack.push(0);
        } else {
            SpanUtils.newline(output);
            rowStack.pop();
        }
    }

    /**
     * Handles 'td' or 'th' tags.
     * @param output The current editable HTML rendered string.
     * @param opening Flag indicating opening or closing tag.
     * @param isHeader Flag indicating whether or not the current cell is a header.
     */
    protected void tableCellSpan(Editable output, boolean opening, boolean isHeader) {
        if (opening) {
            // Replaces the top counter with counter + 1, so the first cell in a row is column 1.
            rowStack.push(rowStack.pop() + 1);
            SpanUtils.startSpan(output, new TableCellMarker());
        } else {
            TableCellMarker m = SpanUtils.getLast(output, TableCellMarker.class);
            if (m != null) {
                Integer columnSize = columnSizes.get(rowStack.peek());
                // The length is the number of characters since the cell opened; cells "ab" and
                // then "abcd" in column 1 leave columnSizes at 4 for that column.
                int cellSize = output.length() - output.getSpanStart(m);

                if (columnSize == null || columnSize < cellSize) {
                    columnSizes.put(rowStack.peek(), cellSize);
                }
                SpanUtils.endSpan(output, TableCellMarker.class,
                        new TableCellNoSizeSpan(rowStack.peek(), isHeader));
            }
        }
    }

    /**
     * Applies the largest recorded column size to all table cells
     * once the table body has been parsed.
     * @param output The current editable HTML rendered string.
     */
    protected void applyColumnSizes(Editable output) {
        int end = output.length();
        // end is reused inside the loop to hold each span's own end.
        for (TableCellNoSizeSpan span : output.getSpans(0, end, TableCellNoSizeSpan.class)) {
            int start = output.getSpanStart(span);
            end = output.getSpanEnd(span);
            output.removeSpan(span);
            // Only spans ending before the current text end get a TableCellSpan; a placeholder
            // reaching the very end is removed without a replacement.
            if (end < output.length()) {
                output.setSpan(
                        new TableCellSpan(
                                columnSizes.get(span.column),
                                span.isHeader,
                                config),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    protected static class TableBodyMarker {}

    protected static class TableCellMarker {}

    /**
     * Placeholder span recording the cell's column and header flag until the column width is
     * known.
     */
    protected static class TableCellNoSizeSpan {
        final int column;
        final boolean isHeader;

        public TableCellNoSizeSpan(int column, boolean isHeader) {
            this.column = column;
            this.isHeader = isHeader;
        }
    }
}
